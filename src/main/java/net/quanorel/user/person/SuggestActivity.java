/*
 * Feedback screen: the post button reads the text from the content edit box, rejects empty input
 * with a toast, and otherwise sends it with SystemConnect.sendSuggest, with this activity as the
 * callback. The reply arrives in success, which parses the JSON, shows its message and closes the
 * screen when the code field is true; parse or network failures show a network error toast.
 */
package net.quanorel.user.person;

import android.os.Bundle;
import android.view.View;

import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.SystemConnect;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

/**
 * 帮助与反馈界面
 */
public class SuggestActivity extends MyActivity implements MHttpUtils.HttpCallback {

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_suggest);
    }

    @Override
    public void initModule() {
        this.setBackBtn();
        this.setMyTitle("帮助与反馈");
        ViewTools.setButtonListener(this, R.id.post_btn, this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                String content = ViewTools.getStringFromEdittext(this, R.id.content_edit);
                // Only the exact empty string is rejected, and the break skips both the send and
                // super.onClick.
                if (content.equals("")) {
                    UsualTools.showShortToast(this, "请输入您宝贵的意见和建议");
                    break;
                }
                // No break follows, so after sending, control falls into default and super.onClick
                // also runs.
                SystemConnect.sendSuggest(this, content, this);
            default:
                super.onClick(v);
        }
    }


    @Override
    public void success(int requestCode, String content) {
        try {
            JSONObject jsonObject;
            switch (requestCode){
                case SystemConnect.SUGGEST:
                    jsonObject = new JSONObject(content);
                    showMsg(jsonObject);
                    // code is read as a boolean: true closes the screen, while false leaves it
                    // open so the user can try again.
                    if(jsonObject.getBoolean("code")){
                        finish();
                    }
                    break;
            }
        } catch (JSONException e) {
            UsualTools.showNetErrorToast(this);
            return;
        }
    }

    @Override
    public void fail(int requestCode, int responseCode, Throwable error, String content) {
        UsualTools.showNetErrorToast(this);
    }
}

/*
 * Lets the user toggle any of seven preset remarks, add free text, and return the combined remark
 * to the calling activity. This activity is the click listener for the seven layouts and the post
 * button, so every tap goes through onClick. Layout taps toggle entries in the list; posting joins
 * them with the edit text and finishes with RESULT_OK and an "mEvaluate" extra.
 */
package net.quanorel.user.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tools.ViewTools;

import java.util.ArrayList;

import net.quanorel.user.R;

import pub.MyActivity;

public class EvaluateContentActivity extends MyActivity {

    /**
     * Selected remark texts in the order they were chosen. Each text appears at most once, because
     * onSelect removes it when it is already present.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate_content);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("评价司机");
        setRListener(R.id.evaluate_layout1);
        setRListener(R.id.evaluate_layout2);
        setRListener(R.id.evaluate_layout3);
        setRListener(R.id.evaluate_layout4);
        setRListener(R.id.evaluate_layout5);
        setRListener(R.id.evaluate_layout6);
        setRListener(R.id.evaluate_layout7);
        ViewTools.setButtonListener(this, R.id.post_btn, this);
    }

    private void setRListener(int id) {
        ViewTools.setRelativeLayoutListener(this, id, this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setSpecialListener() {
    }

    /**
     * If the text for strId is already in the list, it is removed and the image reverts to the
     * unselected drawable; otherwise it is appended and marked selected. Entries are matched by
     * text, so two string ids with equal text would share one entry.
     */
    private void onSelect(int strId, int imgId) {
        String evaluate = getResources().getString(strId);
        if (list.contains(evaluate)) {
            list.remove(evaluate);
            ViewTools.setImageViewBackround(this, imgId, R.drawable.select);
        } else {
            list.add(evaluate);
            ViewTools.setImageViewBackround(this, imgId, R.drawable.select_true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                // Strips the brackets from the list's toString, so [A, B] becomes "A, B" and an
                // empty list gives "".
                String tit = list.toString().replace("[", "").replace("]", "");
                String content = ViewTools.getStringFromEdittext(this, R.id.mark_edit);
                // The full-width comma is added only when both parts are non-empty, so "A, B" and
                // "x" give "A, B，x", and either part alone is left unchanged.
                if (!content.equals("") && !tit.equals("")) {
                    tit += "，";
                }
                String mEvaluate = tit + content;
                sPM(mEvaluate);
                Intent intent = new Intent();
                intent.putExtra("mEvaluate", mEvaluate);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.evaluate_layout1:
                onSelect(R.string.evaluate1, R.id.eva_cb1);
                break;
            case R.id.evaluate_layout2:
                onSelect(R.string.evaluate2, R.id.eva_cb2);
                break;
            case R.id.evaluate_layout3:
                onSelect(R.string.evaluate3, R.id.eva_cb3);
                break;
            case R.id.evaluate_layout4:
                onSelect(R.string.evaluate4, R.id.eva_cb4);
                break;
            case R.id.evaluate_layout5:
                onSelect(R.string.evaluate5, R.id.eva_cb5);
                break;
            case R.id.evaluate_layout6:
                onSelect(R.string.evaluate6, R.id.eva_cb6);
                break;
            case R.id.evaluate_layout7:
                onSelect(R.string.evaluate7, R.id.eva_cb7);
                break;
        }
        super.onClick(v);
    }
}

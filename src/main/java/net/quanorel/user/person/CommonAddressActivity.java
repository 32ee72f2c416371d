package net.quanorel.user.person;

import adapter.MyShoucangAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import bean.ShoucangAddressBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tools.UsualTools;

import connect.PersonConnect;

import entity.MapEntity;

import java.util.ArrayList;

import net.quanorel.user.AddressSelectActivity;
import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

/**
 * 常用地址：浏览、修改、删除；isShoucang时选择一个返回
 */
public class CommonAddressActivity extends MyActivity implements MHttpUtils.HttpCallback, MyShoucangAdapter.SelectChangeListener {

	private ArrayList<ShoucangAddressBean> list = new ArrayList<>();
	private ArrayList<String> delIdList = new ArrayList<>();
	private MyShoucangAdapter adapter;
	private boolean isShoucang;
	/**
	 * 1 is browsing and 2 is selecting for deletion. The title button toggles between them.
	 */
	private int editMode = 1;
	/**
	 * Set when the handler opens the picker. Read when request 7 returns to find the address to
	 * update.
	 */
	private int editPosition;// 正在修改的地址

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_address);
		isShoucang = getIntent().getBooleanExtra("isShoucang", false);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("常用地址");
		// In pick mode the list is for choosing only, so no edit button is shown.
		if (!isShoucang)
			setRightButton("编辑");
	}

	@Override
	public void initData() {
		adapter = new MyShoucangAdapter(this, list, handler, isShoucang);
		((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
		dialog.setMessage("数据加载中...");
		dialog.show();
		PersonConnect.getCommonAddress(this, 1, this);
	}

	@Override
	public void setSpecialListener() {
		adapter.setSelectChangeListener(this);
	}

	// 点击地址修改：重新选择地点
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter's message data carries "position" and "bAddress".
			editPosition = msg.getData().getInt("position");
			Bundle bundle = new Bundle();
			bundle.putBoolean("hideLayout", true);
			bundle.putString("bAddress", msg.getData().getString("bAddress"));
			UsualTools.jumpActivityForResult(CommonAddressActivity.this, AddressSelectActivity.class, bundle, 7);
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_right_btn) {
			if (editMode == 1) {
				editMode = 2;
				adapter.modeChange(editMode);
			} else {
				editMode = 1;
				// Leaving selection mode collects the selected ids. A non-empty set starts the
				// delete chain.
				for (ShoucangAddressBean bean : list)
					if (bean.isSelect())
						delIdList.add(bean.getId());
				adapter.modeChange(editMode);
				setRightButton("编辑");
				if (!delIdList.isEmpty()) {
					dialog.setMessage("正在删除...");
					dialog.show();
					// Deletes one id per request. The next one is sent from success().
					PersonConnect.delCommonAddress(this, delIdList.get(0), this);
				}
			}
		}
		super.onClick(v);
	}

	@Override
	public void onChange() {
		boolean hasSelection = false;
		for (ShoucangAddressBean bean : list)
			hasSelection |= bean.isSelect();
		// Shows "删除" while anything is selected, and "完成" when nothing is.
		setRightButton(hasSelection ? "删除" : "完成");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7 && resultCode == RESULT_OK) {
			MapEntity entity = (MapEntity) data.getSerializableExtra("entity");
			ShoucangAddressBean bean = list.get(editPosition);
			dialog.setMessage("正在保存...");
			dialog.show();
			// The bean's status must be a numeric string, because it is parsed to int here.
			PersonConnect.updateCommonAddress(this, bean.getId(), entity.getName(), entity.getLng(), entity.getLat(),
					Integer.parseInt(bean.getStatus()), this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void success(int requestCode, String result) {
		try {
			JSONObject object = new JSONObject(result);
			switch (requestCode) {
			case PersonConnect.GET_COMMON_ADDRESS:
				dialog.dismiss();
				list.clear();
				// On a failed response the list stays cleared and shows empty.
				if (object.getBoolean("code"))
					list.addAll(new Gson().<ArrayList<ShoucangAddressBean>>fromJson(object.getJSONArray("data").toString(),
							new TypeToken<ArrayList<ShoucangAddressBean>>() {
							}.getType()));
				adapter.notifyDataSetChanged();
				break;
			case PersonConnect.UPDATE_COMMON_ADDRESS:
				showMsg(object);
				// Reloads the list whether or not the update succeeded, so the rows match the
				// server.
				PersonConnect.getCommonAddress(this, 1, this);
				break;
			case PersonConnect.DELETE_COMMON_ADDRESS:// 逐个删除
				// A failure abandons the remaining ids. A success removes the head and sends the
				// next. An empty queue reloads the list, whose response closes the dialog.
				if (!object.getBoolean("code")) {
					showMsg(object);
					delIdList.clear();
				} else
					delIdList.remove(0);
				if (delIdList.isEmpty())
					PersonConnect.getCommonAddress(this, 1, this);
				else
					PersonConnect.delCommonAddress(this, delIdList.get(0), this);
				break;
			}
		} catch (JSONException e) {
			dialog.dismiss();
			// The queue is cleared so a later edit round does not resend stale ids.
			delIdList.clear();
			UsualTools.showNetErrorToast(getApplicationContext());
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
		dialog.dismiss();
		delIdList.clear();
		UsualTools.showNetErrorToast(getApplicationContext());
	}
}

/*
 * Lists saved addresses with two modes and three click outcomes. When editMode is 1 the list is
 * browsed; any other value shows a selection icon per row and lets clicks toggle each bean's
 * select flag, reporting changes through SelectChangeListener. When isShoucang is true, a click
 * returns the address to the calling Activity as a MapEntity result and finishes it. Otherwise, a
 * click in browse mode posts the address text and position to the Handler. The two icon bitmaps
 * are decoded once in the constructor and reused for every row.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ShoucangAddressBean;

import com.tools.PictureUtil;

import entity.MapEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

public class MyShoucangAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Handler handler;
	// 1为浏览模式，其他为选择模式
	private int editMode = 1;
	private ArrayList<ShoucangAddressBean> list;
	private Bitmap selectBitmap;
	private Bitmap selectTrueBitmap;
	private Activity activity;
	private SelectChangeListener sChangeListener;
	/**
	 * Chooses the flow: true returns a picked address as an activity result, and false manages the
	 * user's frequent addresses with edit links.
	 */
	private boolean isShoucang;
	public MyShoucangAdapter(Activity activity,
			ArrayList<ShoucangAddressBean> list, Handler handler,
			boolean isShoucang) {
		this.activity = activity;
		this.list = list;
		this.handler = handler;
		this.isShoucang = isShoucang;
		inflater = LayoutInflater.from(activity);
		// 未选中与选中状态的图片
		selectBitmap = PictureUtil.readBitMap(activity, R.drawable.select);
		selectTrueBitmap = PictureUtil.readBitMap(activity,
				R.drawable.order_check_true);
	}

	// 切换数据
	public void dataChange(ArrayList<ShoucangAddressBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	// 切换模式
	public void modeChange(int mode) {
		// Any value other than 1 enters selection mode, and the refresh redraws every row with its
		// icon.
		this.editMode = mode;
		notifyDataSetChanged();
	}

	// 此两方法供作接口回调
	public interface SelectChangeListener {
		void onChange();
	}

	/**
	 * Must be set before switching to selection mode, since getView and clicks call it without a
	 * null check.
	 */
	public void setSelectChangeListener(SelectChangeListener sChangeListener) {
		this.sChangeListener = sChangeListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.adapter_commom_address, null);
			holder.selectImg = (ImageView) convertView
					.findViewById(R.id.select_img);
			holder.detailLayout = (RelativeLayout) convertView
					.findViewById(R.id.detail_layout);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address_text);
			holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShoucangAddressBean entity = list.get(position);
		holder.tv_address.setText(entity.getAddress());
		final ViewHolder holder1 = holder;
		if (!isShoucang) {
			holder.tv_edit.setVisibility(View.VISIBLE);
		} else {
			holder.tv_edit.setVisibility(View.GONE);
		}
		// 判断编辑模式
		if (editMode == 1) {
			holder.selectImg.setVisibility(View.GONE);
			// This line sets the final visibility in browse mode: the edit link shows only when
			// isShoucang is false.
			holder.tv_edit.setVisibility(isShoucang ? View.GONE : View.VISIBLE);
		} else {
			holder.selectImg.setVisibility(View.VISIBLE);
			// Selection mode always hides the edit link, overriding the visibility set above.
			holder.tv_edit.setVisibility(View.GONE);
			// 判断条目是否选中
			boolean isSelect = entity.isSelect();
			if (isSelect) {
				holder.selectImg.setImageBitmap(selectTrueBitmap);
			} else {
				holder.selectImg.setImageBitmap(selectBitmap);
			}

			// Runs on every row bind in selection mode, so the listener is notified once per row
			// drawn and not only on a toggle.
			sChangeListener.onChange();
		}
		// 条目点击事件
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShoucang) {// 我的常去地址
					if (editMode == 1) // 判断编辑模式
					{
						Bundle bundle = new Bundle();
						bundle.putString("bAddress",
								holder1.tv_address.getText().toString());
						Log.i("dali", "position:" + position);
						// The position is the list index, so the receiver can find the entry in
						// its own list.
						bundle.putInt("position", position);
						Message message = Message.obtain();
						message.setData(bundle);
						handler.sendMessage(message);
					} else {
						// 给条目设置选中状态
						if (entity.isSelect()) {
							entity.setSelect(false);
						} else {
							entity.setSelect(true);
						}
						notifyDataSetChanged();
						sChangeListener.onChange();
					}
				} else// 订单返回
				{
					MapEntity mapEntity = new MapEntity();
					mapEntity.setName(entity.getAddress());
					mapEntity.setLat(entity.getLatitude());
					mapEntity.setLng(entity.getLongitude());
					// 把mapEntity当做参数传递到订单页面去实现返回数据
					Intent intent = new Intent();
					intent.putExtra("entity", mapEntity);
					// RESULT_OK together with the intent hands the address name, latitude and
					// longitude back to the Activity that started this one, and finish closes the
					// list.
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView selectImg;
		RelativeLayout detailLayout;
		TextView tv_address;
		TextView tv_edit;
	}

}

/*
 * Binds a list of trip entities to list rows, showing time, start, destination, an optional
 * history hint, status text coloured by status code, and an order-type label. With editMode 1
 * (normal), tapping a row opens a screen chosen by status code and order type. Any other mode
 * shows a select icon on each row, and a tap flips the entity's selection flag, redraws, and
 * notifies the registered SelectChangeListener. Callers swap data with dataChange and switch modes
 * with modeChange, and both redraw the list.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.PictureUtil;
import com.tools.UsualTools;

import entity.TravelEntity;

import java.util.ArrayList;

import net.quanorel.user.PayActivity;
import net.quanorel.user.R;
import net.quanorel.user.driver.TravelDriverDetailActivity;
import net.quanorel.user.evaluate.EvaluateActivity;
import net.quanorel.user.person.TravelDetailActivity;

import pub.Utils;

import utils.StatusUtils;

public class MyTravelAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<TravelEntity> list;
	
	/**
	 * 1 means normal browsing; any other value turns on selection mode.
	 */
	private int editMode = 1;
	/**
	 * Both icons are decoded once here and shared by every row, rather than per bind.
	 */
	private Bitmap selectBitmap;
	
	private SelectChangeListener sChangeListener;
	private Bitmap selectTrueBitmap;
	
	public MyTravelAdapter(Activity activity,ArrayList<TravelEntity> list){
		this.activity = activity;
		this.list = list;
		inflater = LayoutInflater.from(activity);
		selectBitmap = PictureUtil.readBitMap(activity, R.drawable.select);
		selectTrueBitmap = PictureUtil.readBitMap(activity, R.drawable.order_check_true);
	}
	
	/**
	 * Keeps the caller's list reference, so the adapter reads whatever that list holds at the next
	 * redraw.
	 */
	public void dataChange(ArrayList<TravelEntity> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void modeChange(int editMode){
		this.editMode = editMode;
		notifyDataSetChanged();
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
	public long getItemId(int position) 
	{
		// The id is the row position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		// A holder is built only for a freshly inflated row and stored in its tag; recycled rows
		// reuse it, skipping the findViewById lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_my_travel, null);
			holder.historyText = (TextView) convertView.findViewById(R.id.history_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
			holder.startText = (TextView) convertView.findViewById(R.id.start_text);
			holder.endText = (TextView) convertView.findViewById(R.id.end_text);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.select_img);
			holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.detail_layout);
			holder.order_type=(TextView) convertView.findViewById(R.id.order_type);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listener below can read this row's entity.
		final TravelEntity entity = list.get(position);
		holder.statusText.setText(entity.getStatusText());
		statusJudge(entity.getStatus(), holder.statusText);
		holder.timeText.setText(entity.getDeparture_time());
		holder.startText.setText(entity.getDeparture());
		holder.endText.setText(entity.getDestination());
		if(entity.isShowHint())
			holder.historyText.setVisibility(View.VISIBLE);
		else
			holder.historyText.setVisibility(View.GONE);

		//判断是否在编辑模式 正常模式下不显示选择按钮
		if(editMode == 1){
			holder.selectImg.setVisibility(View.GONE);
		}
		else{
			holder.selectImg.setVisibility(View.VISIBLE);
			boolean isSelect = entity.isSelect();
			if(isSelect){
				holder.selectImg.setImageBitmap(selectTrueBitmap);
			}
			else{
				holder.selectImg.setImageBitmap(selectBitmap);
			}
			// Runs on every bind in edit mode with no null check, so setSelectChangeListener must
			// be called before modeChange leaves mode 1.
			sChangeListener.onChange();
		}
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// editMode is read when the tap happens, not at bind time, so a mode change
				// applies to rows already on screen.
				if(editMode == 1){ //正常模式跳转
					int status = entity.getStatus();
                    Log.i("dali", "MyTravelAdapter:" + status);
					String order_type=entity.getOrder_type();
					switch (status) {
						case 1:
						case 2:
						case 3:
						// Example: status 2, order type "3", carpool id "55" opens the driver
						// status screen; a null id or the literal string "null" opens the
						// passenger one. For all four statuses the activity then returns RESULT_OK
						// and finishes, whatever the order type.
						case 10:
							if(order_type.equals("3")){
								//两种状态 一个是乘客  一个是车主
								if(entity.getCarpool_id()!=null && !entity.getCarpool_id().equals("null")){
									//车主
									StatusUtils.SfcDriverStatusIntent(activity, status, Utils.getDriver(activity), entity.getCarpool_id());
								}else{
									//乘客
									Log.i("order_type", ""+entity.getOrder_type());
									StatusUtils.SfcUserStatusIntent(activity, status, entity.getId(),entity.getOrder_type());
								}
							}
							
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
							
						break;							
	
						// Order type "1" opens evaluation with request code 9; other types go
						// through StatusUtils.
						case 6:{
							if(order_type.equals("1")){
								Bundle bundle = new Bundle();
								bundle.putString("order_id", entity.getId());
								Intent intent = new Intent(activity, EvaluateActivity.class);
								intent.putExtras(bundle);
								activity.startActivityForResult(intent, 9);
							}else{
								StatusUtils.SfcUserStatusIntent(activity, status, entity.getId(),entity.getOrder_type());
							}
						}
						break;
		
						case 5:
						case 9:
						// Order type "1" opens payment with request code 8 and isSfc false; other
						// types go through StatusUtils.
						if(order_type.equals("1")){
							Bundle bundle = new Bundle();
							bundle.putString("order_id", entity.getId());
							bundle.putInt("status", status);
							bundle.putBoolean("isSfc", false);
							bundle.putString("order_type", entity.getOrder_type()+"");
							Intent intent = new Intent(activity, PayActivity.class);
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 8);
						}else{
							StatusUtils.SfcUserStatusIntent(activity, status, entity.getId(),entity.getOrder_type());
						}
                       break;
		
						// Any other status, such as 4 or 7: a real carpool id opens driver details
						// with no result expected, otherwise trip details open with request code
						// 14.
						default:
							Log.i("dali", "entity.getCarpool_id()" + entity.getCarpool_id());
						if(entity.getCarpool_id()!=null && !entity.getCarpool_id().equals("null")){
							Intent intent = new Intent(activity, TravelDriverDetailActivity.class);
							intent.putExtra("carpool_id", entity.getCarpool_id());
							activity.startActivity(intent);
						}else{
							Bundle bundle = new Bundle();
							bundle.putInt("status", status);
							bundle.putString("order_id", entity.getId());
							UsualTools.jumpActivityForResult(activity, TravelDetailActivity.class, bundle, 14);
						}
					}
				}
				else{ //编辑模式下选择行程
					// Only the entity flag changes here; the redraw then shows the matching icon.
					if(entity.isSelect()){
						entity.setSelect(false);
					}
					else{
						entity.setSelect(true);
					}
					notifyDataSetChanged();
					sChangeListener.onChange();
			
				}
			}
		});
		
		// The order type must be non-null, since equals is called on it here and in the click
		// handler.
		String order_type=entity.getOrder_type();
		String carpool_id=entity.getCarpool_id();
		// Values other than "1" and "3" set no label text.
		if(order_type.equals("1")){
			//网约车
			holder.order_type.setText("网约车");
		}else if(order_type.equals("3")){
			//顺风车
			if(carpool_id!=null&& !carpool_id.equals("null")){
				//车主
				holder.order_type.setText("顺风车-车主");
			}else{
				//乘客
				holder.order_type.setText("顺风车-乘客");
			}
			
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView historyText;//历史行程
		private TextView timeText;//时间
		private TextView statusText;//状态
		private TextView startText;//起点
		private TextView endText;//目的地
		private TextView order_type;
		private ImageView selectImg;//选择按钮
		private RelativeLayout detailLayout;
	}
	

	/**
	 * Called after selection flags may have changed, in edit-mode binds and on each toggle.
	 */
	public interface SelectChangeListener{
		public void onChange();
	}
	
	public void setSelectChangeListener(SelectChangeListener sChangeListener){
		this.sChangeListener = sChangeListener;
	}
	
	/**
	 * 根据不同状态设置字体颜色
	 * @param s
	 * @param statusText
	 */
	private void statusJudge(int s, TextView statusText) {
		// Statuses 4, 6 and 7 get the orange colour; every other code gets grey.
		switch (s) {
		case 4:
		case 6:// 待评价
			statusText.setTextColor(activity.getResources().getColor(R.color.theme_orange));
			break;

		case 7:
			statusText.setTextColor(activity.getResources().getColor(R.color.theme_orange));
			break;
			
		default:
			statusText.setTextColor(activity.getResources().getColor(R.color.theme_grey_text));
			break;
		}
	}
}

/*
 * Renders carpool driver offers as list rows and lets the user flag a driver with each row's
 * checkbox. getView fills a recycled row from one CarPoolingRows entry and loads the avatar
 * through the shared ImageLoader. A checkbox click sends a wish request for that driver against
 * the adapter's order_id. When that request succeeds, a toast shows the returned message and a
 * second request refetches the first page, rebuilding the list in place before notifying the view.
 * dataChange swaps in a fresh list from outside, and both paths end in notifyDataSetChanged.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tools.UsualTools;
import com.view.circularimg.CircularImage;

import connect.OrderConnect;

import entity.CarPoolingRows;

import java.util.ArrayList;

import net.quanorel.user.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;

public class CarPoolingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<CarPoolingRows> list;
	private Context context;
	private ImageLoader instance;
	/**
	 * Order that the wish and refresh requests are tied to; it is fixed for the adapter's
	 * lifetime.
	 */
	private String order_id;
	
	/**
	 * 构造函数
	 * @param context
	 * @param list
	 * @param order_id
	 */
	public CarPoolingAdapter(Context context,ArrayList<CarPoolingRows> list,String order_id){
		this.list = list;
		this.order_id = order_id;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Configures the library singleton with defaults, which the displayImage calls in getView
		// depend on.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
		instance = ImageLoader.getInstance();
		instance.init(configuration);
	}
	
	/**
	 * 数据更新方法,数据改变后调用
	 * @param list
	 */
	public void dataChange(ArrayList<CarPoolingRows> list){
		// Keeps the reference rather than a copy, so the refresh callback's in-place edits also
		// change the caller's list object.
		this.list = list;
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
	public long getItemId(int position) {
		// The row id is just the index, so ids shift whenever the list is rebuilt.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and looks up its views only for a new row; recycled rows reuse the
		// holder stored in the tag.
		if(convertView == null){
			//生成ConverView实例
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_carpooling, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_zuowei = (TextView) convertView.findViewById(R.id.tv_zuowei);
			holder.tv_start_addr = (TextView) convertView.findViewById(R.id.tv_start_addr);
			holder.tv_end_text = (TextView) convertView.findViewById(R.id.tv_end_text);
			holder.cb_xialian = (CheckBox) convertView.findViewById(R.id.cb_xialian);
			holder.ci_head_img = (CircularImage) convertView.findViewById(R.id.ci_head_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final CarPoolingRows rows = list.get(position);
		//判断头像是否是null
		if(!rows.getAvatar().equals("null")){
			instance.displayImage(rows.getAvatar(), holder.ci_head_img);
		}else{
			instance.displayImage("drawable://" + R.drawable.defult_head, holder.ci_head_img);
		}
		holder.tv_name.setText(rows.getRealname());
		//车型默认信息
		holder.tv_car_type.setText(rows.getCar_model().equals("null")?"其他车型":rows.getCar_model());
		holder.tv_time.setText(rows.getDeparture_time());
		holder.tv_zuowei.setText("剩余"+rows.getLeft_seating_num()+"座");
		holder.tv_start_addr.setText(rows.getDeparture());
		holder.tv_end_text.setText(rows.getDestination());
		// The checked state comes from is_top being "1", so binding a row again always resets the
		// box from the data.
		holder.cb_xialian.setChecked(rows.getIs_top().equals("1")?true:false);
		final ViewHolder holder1 = holder;
		// A new listener is attached on every bind so that the click captures this row's driver,
		// not the driver a recycled view showed last.
		holder.cb_xialian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is read after the click has already toggled the box: 1 when it is now
				// checked, -1 when it is now unchecked.
				int type = holder1.cb_xialian.isChecked()?1:-1;
				OrderConnect.wishDriver(context, order_id, rows.getDriver_id(), type, new MHttpUtils.HttpCallback() {
					
					@Override
					public void success(int requestCode, String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							//重新刷新数据
							OrderConnect.getCarpooling(context, order_id, 1, "5", new MHttpUtils.HttpCallback() {
								
								@Override
								public void success(int requestCode, String result) {
									try {
										JSONObject object = new JSONObject(result);
										boolean code = object.getBoolean("code");
										// When code is false the current list is kept unchanged;
										// only a true code clears the list and rebuilds it.
										if(code){
											JSONArray array = object.getJSONObject("data").getJSONArray("rows");
											list.clear();
											if(array.length() > 0){
												JSONObject temp;
												int length = array.length();
												for(int i=0;i<length;i++){
													 temp = array.getJSONObject(i);
													 CarPoolingRows entity = new CarPoolingRows();
													 entity.setAvatar(temp.getString("avatar"));
													 entity.setRealname(temp.getString("realname"));
													 entity.setCar_model(temp.getString("car_model"));
													 // Departure times arrive as timestamps and are
													 // formatted as "yyyy-MM-dd HH:mm" before they are
													 // stored.
													 entity.setDeparture_time(UsualTools.TimestampToDate(temp.getString("departure_time"), "yyyy-MM-dd HH:mm"));
													 entity.setDeparture(temp.getString("departure"));
													 entity.setDestination(temp.getString("destination"));
													 entity.setLeft_seating_num(temp.getString("left_seating_num"));
													 entity.setIs_top(temp.getString("is_top"));
													 entity.setDriver_id(temp.getString("driver_id"));
													 list.add(entity);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// This runs even after a parse error, so a list that was
									// cleared and only partly refilled is still shown.
									notifyDataSetChanged();
								}
								
								@Override
								public void fail(int requestCode, int statusCode, Throwable error, String content) {
									
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void fail(int requestCode, int statusCode, Throwable error, String content) {
						
					}
				});
				
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views so that findViewById runs only once per inflated row.
	 */
	class ViewHolder{
		private TextView tv_name;
		private TextView tv_car_type;
		private TextView tv_time;
		private TextView tv_zuowei;
		private TextView tv_start_addr;
		private TextView tv_end_text;
		private CheckBox cb_xialian;
		private CircularImage ci_head_img;
	}
}

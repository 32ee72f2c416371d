package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import entity.WalletEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

/** 优惠券列表 */
public class CouponTicketAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<WalletEntity> list;

	public CouponTicketAdapter(Context context, ArrayList<WalletEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	// 切换数据
	public void dataChange(ArrayList<WalletEntity> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_coupon_ticket, null);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletEntity entity = list.get(position);
		holder.tv_amount.setText(entity.getAmount() + "元");
		holder.tv_title.setText(entity.getTitle());
		holder.tv_remark.setText(entity.getRemark());
		holder.tv_time.setText(entity.getFailure_time_convert());
		return convertView;
	}

	class ViewHolder {
		TextView tv_amount;
		TextView tv_title;
		TextView tv_remark;
		TextView tv_time;
	}
}

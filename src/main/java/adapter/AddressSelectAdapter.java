package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import entity.MapEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

/** 地址搜索结果列表 (持有调用者的list) */
public class AddressSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<MapEntity> list;

	public AddressSelectAdapter(Context context, ArrayList<MapEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	// 切换数据
	public void dataChange(ArrayList<MapEntity> list) {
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
			convertView = inflater.inflate(R.layout.adapter_address_select, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_shoucang = (TextView) convertView.findViewById(R.id.tv_shoucang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MapEntity entity = list.get(position);
		holder.tv_name.setText(entity.getName());
		holder.tv_address.setText(entity.getAddress());
		// 收藏地址加标记
		holder.tv_shoucang.setVisibility(entity.isShoucang() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_address;
		TextView tv_shoucang;
	}
}

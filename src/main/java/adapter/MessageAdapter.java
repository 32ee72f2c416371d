package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import entity.MessageEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

/** 消息中心列表 */
public class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<MessageEntity> list;

	public MessageAdapter(Context context, ArrayList<MessageEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	// 切换数据
	public void dataChange(ArrayList<MessageEntity> list) {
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
			convertView = inflater.inflate(R.layout.adapter_message, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageEntity entity = list.get(position);
		holder.tv_content.setText(entity.getContent());
		holder.tv_time.setText(entity.getConver_send_date());
		return convertView;
	}

	class ViewHolder {
		TextView tv_content;
		TextView tv_time;
	}
}

package adapter;

import android.content.Context;

import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import entity.MessageEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

/** 消息中心列表 */
public class MessageAdapter extends EasyLVAdapter<MessageEntity> {

	public MessageAdapter(Context context, ArrayList<MessageEntity> list) {
		super(context, list, R.layout.adapter_message);
	}

	// 切换数据
	public void dataChange(ArrayList<MessageEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public void convert(EasyLVHolder holder, int position, MessageEntity entity) {
		holder.setText(R.id.tv_content, entity.getContent())
				.setText(R.id.tv_time, entity.getConver_send_date());
	}
}

package adapter;

import android.content.Context;
import android.view.View;

import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import entity.MapEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

/** 地址搜索结果列表 (持有调用者的list) */
public class AddressSelectAdapter extends EasyLVAdapter<MapEntity> {

	public AddressSelectAdapter(Context context, ArrayList<MapEntity> list) {
		super(context, list, R.layout.adapter_address_select);
	}

	// 切换数据
	public void dataChange(ArrayList<MapEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public void convert(EasyLVHolder holder, int position, MapEntity entity) {
		holder.setText(R.id.tv_name, entity.getName())
				.setText(R.id.tv_address, entity.getAddress())
				// 收藏地址加标记
				.setVisible(R.id.tv_shoucang, entity.isShoucang() ? View.VISIBLE : View.GONE);
	}
}

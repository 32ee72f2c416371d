package adapter;

import android.content.Context;

import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import entity.WalletEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

/** 优惠券列表 */
public class CouponTicketAdapter extends EasyLVAdapter<WalletEntity> {

	public CouponTicketAdapter(Context context, ArrayList<WalletEntity> list) {
		super(context, list, R.layout.adapter_coupon_ticket);
	}

	// 切换数据
	public void dataChange(ArrayList<WalletEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public void convert(EasyLVHolder holder, int position, WalletEntity entity) {
		holder.setText(R.id.tv_amount, entity.getAmount() + "元")
				.setText(R.id.tv_title, entity.getTitle())
				.setText(R.id.tv_remark, entity.getRemark())
				.setText(R.id.tv_time, entity.getFailure_time_convert());
	}
}

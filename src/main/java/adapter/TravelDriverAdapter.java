/*
 * Binds each order row of a list: loads the avatar through Glide with a placeholder, shows the
 * name and amount, and shows the rating's comment and a five-star display. Every branch sets the
 * comment text and all five stars, so a reused row never keeps the previous order's values.
 */
package adapter;

import android.content.Context;
import android.widget.ImageView;

import bean.TravelDriverDetailBean;

import com.bumptech.glide.Glide;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.ArrayList;
import java.util.List;

import net.quanorel.user.R;

import pub.StarManager;

import view.CircleImageView;

public class TravelDriverAdapter extends EasyLVAdapter<TravelDriverDetailBean.DataBean.UserOrdersBean>
{
	/**
	 * Rebuilt for each row before startInit fills it with that row's five star views, in order.
	 */
	private List<ImageView> stars;
	private StarManager manager;

	public TravelDriverAdapter(Context context, List<TravelDriverDetailBean.DataBean.UserOrdersBean> data)
	{
		super(context, data, R.layout.adapter_travel_driver);
	}

	@Override
	public void convert(EasyLVHolder holder, int position, TravelDriverDetailBean.DataBean.UserOrdersBean userOrdersBean)
	{
		CircleImageView imageView = (CircleImageView) holder.getView(R.id.iv_head);
		Glide.with(mContext).load(userOrdersBean.getAvatar()).placeholder(R.drawable.driver).into(imageView);
		holder.setText(R.id.tv_name,userOrdersBean.getRealname());
		holder.setText(R.id.tv_money,userOrdersBean.getOrder_amount());
		TravelDriverDetailBean.DataBean.UserOrdersBean.AssessmentBean assessment = userOrdersBean.getAssessment();
		if (assessment!=null){
			String content = userOrdersBean.getAssessment().getContent();
			// A null or empty comment shows the fixed "no comments" text, so the row is never
			// blank.
			if (content!=null&&!content.equals("")){
				holder.setText(R.id.tv_evalute_content,""+content);
			}else {
				holder.setText(R.id.tv_evalute_content,"暂无评论");
			}
			double star = userOrdersBean.getAssessment().getStar();
			// Math.round rounds half up, so 3.5 gives four full stars and 3.4 gives three.
			int avg_star=(int)Math.round(star);
			stars = new ArrayList<>();
			startInit(holder,avg_star);
		}else {
			//复用的行清掉上一单的评论和星星
			holder.setText(R.id.tv_evalute_content,"");
			stars = new ArrayList<>();
			startInit(holder,0);
		}
	}

	/*
      初始化星星
     */
	private void startInit(EasyLVHolder holder, int num){
		ImageView start_0 = (ImageView) holder.getView(R.id.star_0);
		ImageView start_1 = (ImageView) holder.getView(R.id.star_1);
		ImageView start_2 = (ImageView) holder.getView(R.id.star_2);
		ImageView start_3 = (ImageView) holder.getView(R.id.star_3);
		ImageView start_4 = (ImageView) holder.getView(R.id.star_4);
		stars.add(start_0);
		stars.add(start_1);
		stars.add(start_2);
		stars.add(start_3);
		stars.add(start_4);
		// Star j is full only when j < num, so num 0 leaves all five empty and any num of 5 or
		// more fills all.
		for (int j = 0; j < stars.size() ; j++) {
			stars.get(j).setImageResource(j < num ? R.drawable.star_full_blue : R.drawable.star_empty);
		}
	}
}

/*
 * Supplies list-view rows from user-order entries, each row inflated from the
 * adapter_driver_evaluate_user layout; the constructor also sets up the shared image loader and
 * keeps the caller's handler.
 */
package adapter;

import android.content.Context;
import android.os.Handler;

import bean.DriverCurrentOrderBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

import net.quanorel.user.R;

public class DriverEvaluateUserAdapter extends EasyLVAdapter<DriverCurrentOrderBean.DataBean.UserOrdersBean> {

    private ImageLoader instance;
    private Handler handler;

    public DriverEvaluateUserAdapter(Context context, List<DriverCurrentOrderBean.DataBean.UserOrdersBean> dataList, Handler handler) {
        super(context, dataList, R.layout.adapter_driver_evaluate_user);
        // ImageLoader is a process-wide singleton, so only the first init takes effect; later
        // adapters reuse that configuration, since Universal Image Loader ignores repeated init
        // calls.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        instance = ImageLoader.getInstance();
        instance.init(configuration);
        this.handler = handler;
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final DriverCurrentOrderBean.DataBean.UserOrdersBean rowsBean) {

    }
}

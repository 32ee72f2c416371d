/*
 * Fills a LinearLayout with a row of five star ImageViews: the first num are full and the rest
 * empty, each sized to the layout's height. Height is only known after layout, so addStar
 * registers a global-layout listener rather than building the row at once. That listener builds
 * the row, appends the views to the caller's list, notifies a success listener and then
 * unregisters itself.
 */
package pub;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tools.PictureUtil;

import java.util.ArrayList;

import net.quanorel.user.R;

public class StarManager {
    /**
     * Fallback listener, used only when addStar receives a null listener. It is read during the
     * layout pass, so setting it after addStar but before layout still takes effect.
     */
    private AddSuccessListener addSuccessListener;

    public void addStar(final Context context, final LinearLayout layout, final int num,
                        final ArrayList<ImageView> list, AddSuccessListener addSuccessListener, final boolean isBig) {
        ViewTreeObserver observer = layout.getViewTreeObserver();
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			Bitmap star_true, star;

            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                // Clearing first keeps the row at five stars even if the layout already held
                // children.
                layout.removeAllViews();
                int height = layout.getHeight();
                // Square parameters of height by height, so a layout 40 pixels tall gets 40×40
                // stars.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height,
                        height);
                if (isBig) {
                    star_true = PictureUtil.readBitMap(context, R.drawable.star_full_big_blue);
                    star = PictureUtil.readBitMap(context, R.drawable.star_empty_big);
                } else {
                    star_true = PictureUtil.readBitMap(context, R.drawable.star_full_blue);
                    star = PictureUtil.readBitMap(context, R.drawable.star_empty);
                }
                int number = num;
                // Clamped to five: num 3 gives three full and two empty stars, while num 7 gives
                // five full and none empty.
                if (num > 5) {
                    Log.i("MM", "add star number is big then 5");
                    number = 5;
                }
                for (int i = 0; i < number; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(star_true);
                    layout.addView(imageView);
                    // The caller's list is appended to, not cleared, so it gains five views on
                    // each run.
                    list.add(imageView);
                }
                for (int i = 0; i < 5 - number; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(star);
                    layout.addView(imageView);
                    list.add(imageView);
                }
                if (addSuccessListener != null)
                    addSuccessListener.addSuccess();
                else if (StarManager.this.addSuccessListener != null)
                    StarManager.this.addSuccessListener.addSuccess();

                // Removing itself makes the row build only once. removeOnGlobalLayoutListener
                // needs API 16, hence the TargetApi annotation.
                layout.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        };
        observer.addOnGlobalLayoutListener(listener);
    }

    public void setAddSuccessListener(AddSuccessListener addSuccessListener) {
        this.addSuccessListener = addSuccessListener;
    }

    public interface AddSuccessListener {
        public void addSuccess();
    }
}

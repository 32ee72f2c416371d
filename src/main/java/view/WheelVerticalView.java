package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/** 竖直选择列表: 适配器的各项竖排, 点击选中, 选中项不透明并滚到中间 */
public class WheelVerticalView extends ScrollView {
	private LinearLayout items;
	private int currentItem;

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		addView(items);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		items.removeAllViews();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			final int index = i;
			View item = adapter.getItem(i, null, items);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			items.addView(item);
		}
		setCurrentItem(currentItem);
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		for (int i = 0; i < items.getChildCount(); i++)
			items.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
		post(new Runnable() {
			@Override
			public void run() {
				View item = items.getChildAt(currentItem);
				if (item != null)
					smoothScrollTo(0, item.getTop() - (getHeight() - item.getHeight()) / 2);
			}
		});
	}

	public int getCurrentItem() {
		return currentItem;
	}
}

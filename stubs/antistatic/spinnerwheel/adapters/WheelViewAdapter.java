// Stand-in for android-spinnerwheel (antistatic.spinnerwheel, not served by any registry): what a wheel view asks of its adapter.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}

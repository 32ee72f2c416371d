// Stand-in for the helper library com.view (not served by any registry): a plain ListView usable from layout XML.
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MListView extends ListView {

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

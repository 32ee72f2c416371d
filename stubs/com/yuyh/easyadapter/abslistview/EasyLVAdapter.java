// Stand-in for EasyAdapter (com.yuyh.easyadapter, not served by any registry): a list adapter that inflates a layout and hands a view holder to convert().
package com.yuyh.easyadapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class EasyLVAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	protected int[] layoutIds;
	protected LayoutInflater mLInflater;

	public EasyLVAdapter(Context context, List<T> list, int... layoutIds) {
		this.mContext = context;
		this.mList = list;
		this.layoutIds = layoutIds;
		this.mLInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EasyLVHolder holder;
		if (convertView == null) {
			convertView = mLInflater.inflate(layoutIds[0], parent, false);
			holder = new EasyLVHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (EasyLVHolder) convertView.getTag();
		}
		convert(holder, position, mList.get(position));
		return convertView;
	}

	public T getData(int index) {
		return mList.get(index);
	}

	public abstract void convert(EasyLVHolder holder, int position, T t);
}

package com.tellevel.tellevel.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view lookup: the views found in a row are cached in a SparseArray kept as the row's tag,
 * so a recycled row is not searched again.
 */
public class ViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}

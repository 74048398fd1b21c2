package com.tellevel.tellevel.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list it is given (not copied); subclasses give getView. The list is
 * private so that a subclass's own field of the same kind is not shadowed.
 */
public abstract class ListViewBaseAdapter extends BaseAdapter {
	private final List mList;

	public ListViewBaseAdapter(List list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

package com.tellevel.tellevel.adapter;

import android.widget.BaseAdapter;

/** A BaseAdapter whose subclasses give only getCount and getView. */
public abstract class MyBaseAdapter extends BaseAdapter {
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

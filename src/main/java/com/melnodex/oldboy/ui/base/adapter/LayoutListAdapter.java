/*
 * List adapter that inflates one layout resource per row and lets subclasses fill it in convert
 * through a ViewHelper that wraps the row view. Recycled rows reuse the ViewHelper stored in the
 * view's tag.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class LayoutListAdapter<T> extends BaseListAdapter<T> {

	private Context context;

	private int layoutRes;

	public LayoutListAdapter(int layoutRes) {
		this(layoutRes, null);
	}

	public LayoutListAdapter(List<T> list) {
		this(0, list);
	}

	protected void convert(ViewHelper viewHolder, T item, int position) {
	}

	/**
	 * setItems runs before layoutRes is stored; a null list becomes an empty one. layoutRes stays
	 * 0 unless a nonzero id is passed in.
	 */
	public LayoutListAdapter(int layoutRes, List<T> list) {
		this.setItems(list);
		if (layoutRes != 0) {
			this.layoutRes = layoutRes;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper viewHolder;
		if (convertView == null) {
			convertView = createInflater().inflate(layoutRes, parent, false);
			viewHolder = new ViewHelper(convertView);
		} else {
			// A recycled row's tag must hold its ViewHelper.
			viewHolder = (ViewHelper) convertView.getTag();
		}
        T item = getItem(position);
        convert(viewHolder, item, position);
		return convertView;
	}

}

/*
 * Wraps one row's root view and caches its child views by id, so repeated lookups during binding
 * skip the view-tree search; SectionedHeaderAdapter.bindView fills each child through this holder.
 */
package com.alvetix.qingtian.adapter;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {
	final BaseListAdapter adapter;
	private View root;
	private SparseArray views;
	
	public BaseViewHolder(BaseListAdapter adapter, View root) {
		this.adapter = adapter;
		this.views = new SparseArray();
		this.root = root;
	}
	
	public View getRootView() {
		return root;
	}
	
	/**
	 * The first call for an id searches the root and stores the result, and later calls return the
	 * stored view; a stored null reads back as a miss, so that search repeats.
	 */
	public View findViewById(int itemId) {
		View view = (View) views.get(itemId);
		if (view == null) {
			view = root.findViewById(itemId);
			views.put(itemId, view);
		}
		return view;
	}
}

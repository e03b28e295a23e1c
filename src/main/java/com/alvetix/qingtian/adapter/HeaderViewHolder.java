/*
 * Header-view cache that SectionedHeaderAdapter keeps as the header's tag, mapping child ids to
 * views found under the header root.
 */
package com.alvetix.qingtian.adapter;

import android.util.SparseArray;
import android.view.View;

public class HeaderViewHolder {
	final SectionedHeaderAdapter adapter;
	private View root;
	private SparseArray views;
	
	public HeaderViewHolder(SectionedHeaderAdapter adapter, View root) {
		this.adapter = adapter;
		this.views = new SparseArray();
		this.root = root;
	}
	
	/**
	 * Searches the root once per id, then returns the cached view.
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

package com.alvetix.qingtian.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose items are grouped: consecutive items with the same header id form one group,
 * shown under the header view of its first item.
 */
public interface StickyGridHeaderAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}

package com.alvetix.qingtian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Only what HeightLayoutListener reads: the city layout and its measured height. Nothing in the
 * app creates an XListView or a HeightLayoutListener; the pull list in use is PullListView.
 */
public class XListView extends ListView {

	int headerView;
	View cityLayout;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

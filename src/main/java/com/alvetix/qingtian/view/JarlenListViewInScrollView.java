package com.alvetix.qingtian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows at full height, for use inside a ScrollView (CallCenterActivity's question list).
 */
public class JarlenListViewInScrollView extends ListView {

	public JarlenListViewInScrollView(Context context) {
		super(context);
	}

	public JarlenListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

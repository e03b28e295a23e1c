/*
 * Caches a FAQ row's views for QuestionAdapter; openButton and closeButton refer to the same
 * layouts as collapsedView and expandedView.
 */
package com.alvetix.qingtian.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class QuestionViewHolder {
		final QuestionAdapter adapter;
		// 折叠状态
		RelativeLayout collapsedView;
		// 展开状态
		RelativeLayout expandedView;
		TextView titleView;
		RelativeLayout openButton;
		TextView expandedTitleView;
		TextView answerView;
		RelativeLayout closeButton;

		QuestionViewHolder(QuestionAdapter adapter) {
			this.adapter = adapter;
		}
}

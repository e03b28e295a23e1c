/*
 * Expands one FAQ row on click, after logging the "QuestionOpen" event with the adapter's context.
 */
package com.alvetix.qingtian.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class QuestionOpenListener implements View.OnClickListener {
		final QuestionAdapter adapter;
		private final View shownView;
		private final View hiddenView;

		QuestionOpenListener(QuestionAdapter adapter, View shownView, View hiddenView) {
			this.adapter = adapter;
			// The parameters are swapped on assignment. With QuestionAdapter passing (collapsed,
			// expanded), the click hides the collapsed layout and shows the expanded one.
			this.hiddenView = shownView;
			this.shownView = hiddenView;
		}

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(this.adapter.context, "QuestionOpen");
			hiddenView.setVisibility(View.GONE);
			shownView.setVisibility(View.VISIBLE);
		}
}

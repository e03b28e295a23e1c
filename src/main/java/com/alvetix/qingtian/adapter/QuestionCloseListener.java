/*
 * Collapses one FAQ row on click. It logs the "QuestionClose" event with the adapter's context,
 * then shows the first view given and hides the second. QuestionAdapter passes the collapsed
 * layout first.
 */
package com.alvetix.qingtian.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class QuestionCloseListener implements View.OnClickListener {
		final QuestionAdapter adapter;
		private final View hiddenView;
		private final View shownView;

		QuestionCloseListener( QuestionAdapter adapter,View hiddenView, View shownView) {
			this.adapter = adapter;
			this.hiddenView = hiddenView;
			this.shownView = shownView;
		}

		@Override
		public void onClick(View view) {
			MobclickAgent.onEvent(this.adapter.context, "QuestionClose");
			hiddenView.setVisibility(View.VISIBLE);
			shownView.setVisibility(View.GONE);
		}
}

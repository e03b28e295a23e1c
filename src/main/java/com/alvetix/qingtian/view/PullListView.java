/*
 * Touch handling follows the finger's raw screen Y. At the top of the list it grows the header's
 * text height by a damped amount, and on release either starts a refresh or collapses the header.
 * At the bottom it adds up upward travel toward a load-more. The refreshing and loading flags
 * block a second request until the screen calls stopRefresh() or stopLoadMore().
 */
package com.alvetix.qingtian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. It adds exactly one header row (the pull hint),
 * so item positions are one ahead of the adapter's. Pulling the list down past the top calls
 * onRefresh() of the PullRefreshCallback; pulling up at the bottom, or tapping the footer, calls
 * onRefreshFinished(), which the screens use to load the next page. Both stay pending until
 * stopRefresh() / stopLoadMore(). Load-more is on until setPullLoadEnable(false).
 */
public class PullListView extends ListView {

	private TextView headerText;
	private TextView footerText;
	private PullRefreshCallback listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no gesture is being followed, so a MOVE that arrives without a DOWN only seeds the
	 * position instead of measuring a jump.
	 */
	private float lastY = -1;
	/**
	 * Upward travel in px, added up while the last row shows.
	 */
	private float pulledUp;
	private int threshold;

	public PullListView(Context context) {
		super(context);
		init(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in px, for example 120 px at density 2. It is both the release point for pulls and
		// four times the footer's padding.
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());

		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		LinearLayout header = new LinearLayout(context);
		// The header text starts at height 0, so the header row takes no space until it is pulled.
		header.addView(headerText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		header.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The header cannot be selected. It is the list's only header, so every adapter position
		// is one less than its list position.
		addHeaderView(header, null, false);

		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, threshold / 4, 0, threshold / 4);
		footerText.setText("查看更多");
		footerText.setOnClickListener(new PullListViewClickListener(this));
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setOnListViewListener(PullRefreshCallback listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Clears a pending load-more, so a later pull or tap can start a new one.
		loading = false;
		footerText.setText("查看更多");
		footerText.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * Asks the listener for a refresh at once, without a pull.
	 */
	public void startRefresh() {
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	/**
	 * A tap on the footer: load the next page.
	 */
	void handleClick() {
		startLoadMore();
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading || listener == null) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		listener.onRefreshFinished();
	}

	private int getHeaderHeight() {
		return headerText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerText.getLayoutParams();
		// Upward drags pass negative heights; clamping keeps the header from shrinking below
		// nothing.
		params.height = Math.max(0, height);
		headerText.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
				break;
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				// Damped: a 90 px drag grows the header by 50 px.
				setHeaderHeight(getHeaderHeight() + (int) (dy / 1.8f));
				headerText.setText(getHeaderHeight() > threshold ? "松开刷新" : "下拉刷新");
				// Keeps the header in view. Returning true keeps ListView from scrolling the
				// content during the pull.
				setSelection(0);
				return true;
			}
			// getCount() includes the footer, so this means the footer is showing.
			if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				pulledUp -= dy;
			}
			break;
		default:
			// Covers UP, CANCEL and any other action. Only UP past the threshold refreshes; a
			// cancelled pull collapses.
			lastY = -1;
			if (!refreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > threshold && ev.getAction() == MotionEvent.ACTION_UP
						&& listener != null) {
					refreshing = true;
					// The header stays open at the threshold height until stopRefresh().
					setHeaderHeight(threshold);
					headerText.setText("正在刷新...");
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// At density 2 this needs more than 120 px of upward travel. startLoadMore() still
			// does nothing if load-more is off, already loading, or there is no listener.
			if (pulledUp > threshold) {
				startLoadMore();
			}
			pulledUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}

package com.alvetix.qingtian.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A round badge (the unread-message dot) laid over the top right corner of a target view. When the
 * target's parent is not a FrameLayout, the target is wrapped in one in its place. Hidden by
 * hide()/hideBadge(), shown by show()/showBadge().
 */
public class StatusView extends TextView {

	private final GradientDrawable background = new GradientDrawable();
	private final FrameLayout.LayoutParams params;

	public StatusView(Context context, View target) {
		super(context);
		background.setShape(GradientDrawable.OVAL);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setGravity(Gravity.CENTER);
		int size = dp(10);
		setMinWidth(size);
		setMinHeight(size);
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		attachTo(target);
	}

	private void attachTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent == null) {
			return;
		}
		FrameLayout container;
		if (parent instanceof FrameLayout) {
			container = (FrameLayout) parent;
		} else {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			parent.removeView(target);
			container = new FrameLayout(getContext());
			container.addView(target);
			parent.addView(container, index, targetParams);
		}
		container.addView(this, params);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** Text size in sp. */
	public void setSizeContent(int size) {
		setTextSize(size);
	}

	public void setColorContent(int color) {
		setTextColor(color);
	}

	public void setColorBg(int color) {
		background.setColor(color);
		invalidate();
	}

	/** Badge size in dp. */
	public void setBadgeSize(int width, int height) {
		params.width = dp(width);
		params.height = dp(height);
		setLayoutParams(params);
	}

	/** Distance in px from the right and from the top of the target's corner. */
	public void setPosition(int right, int top) {
		params.rightMargin = right;
		params.topMargin = top;
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void showBadge() {
		show();
	}

	public void hideBadge() {
		hide();
	}
}

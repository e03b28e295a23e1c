/*
 * Stand-in for the SlidingMenu library: a FrameLayout holding the menu (behind) and the activity's
 * content (above). The menu is laid out in the width less the behind offset, which is the strip of
 * content left in view beside it. showMenu/showContent switch the menu's visibility and move the
 * content aside, with no animation. A drag to the right that starts at the left edge
 * (TOUCHMODE_MARGIN) opens the menu. The look setters are only kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public static final int TOUCHMODE_MARGIN = 0;

	public static final int SLIDING_CONTENT = 1;

	/** Told each time the menu goes from hidden to shown. */
	public interface OnOpenListener {
		void onOpen();
	}

	// The menu comes first among the children, so findViewById finds menu views before content views.
	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean menuShowing;
	private OnOpenListener openListener;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidthRes;
	private int shadowDrawableRes;
	private int behindOffset;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Moves the activity's content (SLIDING_CONTENT) into this menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup host = (ViewGroup) activity.findViewById(android.R.id.content);
		while (host.getChildCount() > 0) {
			View child = host.getChildAt(0);
			host.removeViewAt(0);
			above.addView(child);
		}
		host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** There is no secondary (right-hand) menu. */
	public boolean isSecondaryMenuShowing() {
		return false;
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		// The content moves aside, leaving behindOffset of it in view.
		int shift = Math.max(0, getWidth() - behindOffset);
		above.setTranslationX(shift);
		if (!menuShowing) {
			menuShowing = true;
			if (openListener != null) {
				openListener.onOpen();
			}
		}
	}

	public void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(View.GONE);
		menuShowing = false;
	}

	/** Where the opening drag went down, or -1 while no drag can open the menu. */
	private float dragStartX = -1;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float edge = 20 * getResources().getDisplayMetrics().density;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			boolean fromEdge = touchModeAbove == TOUCHMODE_MARGIN && ev.getX() < edge;
			dragStartX = !menuShowing && fromEdge ? ev.getX() : -1;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragStartX >= 0 && ev.getX() - dragStartX > edge) {
			dragStartX = -1;
			showMenu();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return onInterceptTouchEvent(ev) || dragStartX >= 0;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidthRes = resId;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	/** How much of the content stays in view while the menu shows, from a dimen resource; the menu leaves it free. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		behind.requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}
}

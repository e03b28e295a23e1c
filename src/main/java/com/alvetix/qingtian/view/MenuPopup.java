/*
 * Bottom menu rebuilt on every show call. The menu layout is inflated and wrapped in a new
 * focusable PopupWindow as wide as the screen and as tall as its parent. The single click listener
 * passed in is shared by every menu entry, the cancel button and the background. That listener
 * must tell the views apart by id. dismiss closes the latest window and does nothing before the
 * first show.
 */
package com.alvetix.qingtian.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvetix.qingtian.R;

/**
 * 菜单弹出框
 */
public class MenuPopup {
	private View contentView;
	private Context context;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private View anchorView;
	private View.OnClickListener clickListener;

	public MenuPopup(Context context, View anchor,
			View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(this.context);
		anchorView = anchor;
	}

	/**
	 * Positions 0 and 1 both drop the menu below the anchor. Position 3 places it to the anchor's
	 * right at the same top, and 4 pins it to the bottom of the window; other values show nothing.
	 * For position 2, an anchor at (500, 800) with a 300-by-600 popup lands at (200, 400): left of
	 * the anchor and raised by two thirds of the popup height.
	 */
	private void showAtPosition(int position, View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		switch (position) {
		case 0:
			popupWindow.showAsDropDown(anchor);
			break;
		case 1:
			popupWindow.showAsDropDown(anchor);
			break;
		case 2:
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
					location[0] - popupWindow.getWidth(), location[1]
							- popupWindow.getHeight() * 2 / 3);
			break;
		case 3:
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
					location[0] + anchor.getWidth(), location[1]);
			break;

		case 4:
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	public void show() {
		contentView = inflater.inflate(R.layout.widget_popup_menu, null);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// 测量屏幕

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// 設置彈出框，宽度取屏幕宽度，高度填满
		popupWindow = new PopupWindow(contentView, dm.widthPixels,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable lets touches outside this focusable window dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.update();

		// 绑定监听事件

		View bg = contentView.findViewById(R.id.menu_switch_cityRelative);
		TextView tv_billQuery = (TextView) contentView
				.findViewById(R.id.tv_billQuery);
		TextView tv_findCompany = (TextView) contentView
				.findViewById(R.id.tv_findCompany);
		TextView tv_MyCollect = (TextView) contentView
				.findViewById(R.id.tv_MyCollect);
		TextView tv_my_account = (TextView) contentView
				.findViewById(R.id.tv_my_account);

		View btn_cancel = contentView.findViewById(R.id.menu_cancel_btn);
		btn_cancel.setOnClickListener(clickListener);

		tv_billQuery.setOnClickListener(clickListener);
		tv_findCompany.setOnClickListener(clickListener);
		tv_MyCollect.setOnClickListener(clickListener);
		tv_my_account.setOnClickListener(clickListener);
		
	
		bg.setOnClickListener(clickListener);
		// show only ever passes position 4, so the menu opens at the bottom of the window.
		showAtPosition(4, anchorView);

		bg.setVisibility(View.VISIBLE);
	}

	/**
	 * The null check covers calls made before show has created a window.
	 */
	public void dismiss() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}
}

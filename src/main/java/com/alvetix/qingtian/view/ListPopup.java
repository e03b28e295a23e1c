/*
 * Counterpart of GridPopup at half the screen width. It inflates the given layout, exposes its
 * list (id lv_product) through getListView, and dismisses itself on any key through
 * ListPopupKeyListener. init runs from the constructor and casts the context to Activity to read
 * the screen width. The layout must contain that list, or getListView returns null.
 */
package com.alvetix.qingtian.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvetix.qingtian.R;

public class ListPopup extends PopupWindow {
	private Context context;
	private int layoutId;
	private LayoutInflater inflater;
	public View contentView;
	private ListView listView;

	public ListPopup(Context context, int layoutResId) {
		super(context);
		this.context = context;
		this.layoutId = layoutResId;
		init();
	}

	public void init() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layoutId, null);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);

		listView = (ListView) contentView.findViewById(R.id.lv_product);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new ListPopupKeyListener(this));
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setContentView(contentView);

		// Integer division rounds down, so a 1081-pixel-wide screen gives a 540-pixel popup.
		setWidth(metrics.widthPixels/2);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		
	
	}
	public ListView getListView(){
		return listView;
	}
}

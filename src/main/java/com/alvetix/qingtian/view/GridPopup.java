/*
 * Popup as wide as the screen. It inflates the given layout, exposes the layout's grid (id
 * gv_product) through getGridView, and dismisses itself on any key press through
 * GridPopupKeyListener. The constructor runs init, which casts the context to Activity to read the
 * screen width. The layout must contain that grid, or getGridView returns null.
 */
package com.alvetix.qingtian.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alvetix.qingtian.R;

public class GridPopup extends PopupWindow {
	private Context context;
	private int layoutId;
	private LayoutInflater inflater;
	public View contentView;
	private GridView gridView;

	public GridPopup(Context context, int layoutResId) {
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

		gridView = (GridView) contentView.findViewById(R.id.gv_product);
		contentView.setFocusableInTouchMode(true);
		// The content view is made focusable in touch mode so it can receive key events, and the
		// listener closes the popup on any key.
		contentView.setOnKeyListener(new GridPopupKeyListener(this));
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setContentView(contentView);

		setWidth(metrics.widthPixels);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set before setOutsideTouchable, because outside touches only
		// dismiss the popup when a background exists on older platform versions.
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		
	
	}
	public GridView getGridView(){
		return gridView;
	}
}

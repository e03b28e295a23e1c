package com.telrivia.city;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The frame the picker popups share: a bar with "取消" and "确定" above the picker. "确定" hands
 * the picked value to the StringCallback and closes; "取消" only closes.
 */
abstract class PickerPopup extends PopupWindow implements View.OnClickListener {

	StringCallback callback;
	private TextView confirmView;

	PickerPopup(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** Puts the picker view under the button bar. */
	final void setPicker(Context context, View picker) {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		TextView cancelView = new TextView(context);
		cancelView.setText("取消");
		cancelView.setPadding(padding, padding, padding, padding);
		cancelView.setOnClickListener(this);
		confirmView = new TextView(context);
		confirmView.setText("确定");
		confirmView.setPadding(padding, padding, padding, padding);
		confirmView.setOnClickListener(this);

		LinearLayout bar = new LinearLayout(context);
		bar.addView(cancelView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		confirmView.setGravity(Gravity.RIGHT);
		bar.addView(confirmView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.addView(bar);
		content.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(content);
	}

	/** The value handed to the callback on "确定". */
	abstract String getValue();

	@Override
	public void onClick(View v) {
		if (v == confirmView && callback != null) {
			callback.onValueSelected(getValue());
		}
		dismiss();
	}
}

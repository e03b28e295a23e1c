/*
 * Handles a tap on the first option row. It shows the first check image, hides the second, and
 * swaps the two name colors to mark the first option as chosen. It then calls the builder's
 * first-option callback.
 */
package com.alvetix.qingtian.util;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetix.qingtian.R;

/**
 * 描述: 为第一个选项布局添加点击监听器
 */
class OptionFirstClickListener implements View.OnClickListener {

	/** 调用该点击监听器的对话框 */
	private final CustomDialog dialog;

	/** 该对话框使用的布局 */
	private final View view;

	/** 对话框构造类 */
	final OptionDialogBuilder builder;

	/**
	 * 构造器
	 *
	 * @param builder 二选一对话框构造类
	 * @param dialog 二选一对话框
	 */
	OptionFirstClickListener(OptionDialogBuilder builder, View layout, CustomDialog dialog) {
		this.builder = builder;
		this.view = layout;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		((ImageView) view.findViewById(R.id.first_option_select)).setVisibility(View.VISIBLE);
		((ImageView) view.findViewById(R.id.second_option_select)).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.first_option_name)).setTextColor(builder.context.getResources().getColor(
				R.color.add_name_color));
		((TextView) view.findViewById(R.id.second_option_name)).setTextColor(builder.context.getResources().getColor(
				R.color.option_dialog_option_text_color));
		// Both option listeners pass BUTTON_POSITIVE, so callers tell the options apart by which
		// callback runs, not by the which argument.
		builder.firstListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}

/*
 * Handles a tap on the second option row. It shows the second check image and hides the first,
 * gives the second name add_name_color and the first the plain option color, then calls the
 * builder's second-option callback.
 */
package com.alvetix.qingtian.util;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetix.qingtian.R;

/**
 * 描述: 为第二个选项布局添加点击监听器
 */
class OptionSecondClickListener implements View.OnClickListener {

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
	OptionSecondClickListener(OptionDialogBuilder builder, View view, CustomDialog dialog) {
		this.builder = builder;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		((ImageView) view.findViewById(R.id.first_option_select)).setVisibility(View.GONE);
		((ImageView) view.findViewById(R.id.second_option_select)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.first_option_name)).setTextColor(builder.context.getResources().getColor(
				R.color.option_dialog_option_text_color));
		((TextView) view.findViewById(R.id.second_option_name)).setTextColor(builder.context.getResources().getColor(
				R.color.add_name_color));
		// Uses BUTTON_POSITIVE like the first option's listener, so the callback that runs is what
		// identifies the chosen option.
		builder.secondListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}

/*
 * Builds a two-choice CustomDialog from the option layout, with one choice already marked as
 * selected. The caller passes the preselected choice and a back-key flag to the constructor, sets
 * the title and both options with chained setters, then calls create(). create() highlights the
 * option whose string matches selectedOption and attaches OptionFirstClickListener or
 * OptionSecondClickListener to the option rows. Those listeners move the highlight and then call
 * the callbacks stored here.
 */
package com.alvetix.qingtian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetix.qingtian.R;

/**
 * 描述: 二选一对话框构造类
 */
public class OptionDialogBuilder {

	/** 应用程序上下文 */
	Context context;

	/** 标题文本 */
	private String title;

	/** 消息文本 */
	private String message;

	/** 标题文本的字体大小 */
	private float textSize = 18;

	/** 第一个选项文本 */
	private String firstOptionText;

	/** 第二个选项文本 */
	private String secondOptionText;

	/** 第一个选项点击事件 */
	DialogInterface.OnClickListener firstListener;

	/** 第二个选项点击事件 */
	DialogInterface.OnClickListener secondListener;

	/** 用户选择项 */
	private String selectedOption;

	/** 自定义视图 */
	private View customView;

	/** 是否屏蔽返回键 */
	private boolean cancelable = true;

	/**
	 * selectedOption is compared with the replace and add string resources, so it must be non-null
	 * whenever an option text is set.
	 */
	public OptionDialogBuilder(Context context, String selectedOption, boolean cancelable) {
		this.context = context;
		this.selectedOption = selectedOption;
		this.cancelable = cancelable;
	}

	/** 根据已设置的内容创建对话框 */
	@SuppressLint("InflateParams")
	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogTheme);
		View layout = inflater.inflate(R.layout.option_dialog_layout, null);

		dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// When cancelable is true, OptionBackKeyListener consumes the back key, so back does not
		// close the dialog.
		if (cancelable) {
			dialog.setOnKeyListener(new OptionBackKeyListener(this));
		}

		// 设置标题文本
		((TextView) layout.findViewById(R.id.detail_text)).setText(title);
		((TextView) layout.findViewById(R.id.detail_text)).setTextSize(textSize);

		// 设置第一个选项布局及事件监听
		if (firstOptionText != null) {
			((TextView) layout.findViewById(R.id.first_option_name)).setText(firstOptionText);
			// Example: if selectedOption equals the replace string, the first name gets
			// add_name_color and the second gets option_dialog_option_text_color, and only the
			// first check image shows; if it matches neither string, the layout's defaults stay.
			if (selectedOption.equals(context.getString(R.string.replace))) {
				((TextView) layout.findViewById(R.id.first_option_name)).setTextColor(context.getResources().getColor(
						R.color.add_name_color));
				((TextView) layout.findViewById(R.id.second_option_name)).setTextColor(context.getResources().getColor(
						R.color.option_dialog_option_text_color));
				((ImageView) layout.findViewById(R.id.first_option_select)).setVisibility(View.VISIBLE);
				((ImageView) layout.findViewById(R.id.second_option_select)).setVisibility(View.GONE);
			}
			// The listener goes on the whole row layout, not only on the name text.
			if (firstListener != null) {
				((RelativeLayout) layout.findViewById(R.id.first_option_layout))
						.setOnClickListener(new OptionFirstClickListener(this, layout, dialog));
			}
		} else {
			// Only the name text is hidden; the row layout and its check image keep their inflated
			// visibility.
			layout.findViewById(R.id.first_option_name).setVisibility(View.GONE);
		}

		// 设置第二个选项布局及事件监听
		if (secondOptionText != null) {
			((TextView) layout.findViewById(R.id.second_option_name)).setText(secondOptionText);
			// Same styling as above, mirrored for the add string and the second option.
			if (selectedOption.equals(context.getString(R.string.add))) {
				((TextView) layout.findViewById(R.id.first_option_name)).setTextColor(context.getResources().getColor(
						R.color.option_dialog_option_text_color));
				((TextView) layout.findViewById(R.id.second_option_name)).setTextColor(context.getResources().getColor(
						R.color.add_name_color));
				((ImageView) layout.findViewById(R.id.first_option_select)).setVisibility(View.GONE);
				((ImageView) layout.findViewById(R.id.second_option_select)).setVisibility(View.VISIBLE);
			}
			if (secondListener != null) {
				((RelativeLayout) layout.findViewById(R.id.second_option_layout))
						.setOnClickListener(new OptionSecondClickListener(this, layout, dialog));
			}
		} else {
			layout.findViewById(R.id.second_option_name).setVisibility(View.GONE);
		}

		// 设置消息文本
		if (message != null) {
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
		} else if (customView != null) {
			((LinearLayout) layout.findViewById(R.id.dialog_frame)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.dialog_frame)).addView(customView, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// Touches outside the window do not dismiss the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		return dialog;
	}

	/** 设置标题文本 */
	public OptionDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/** 设置第一个选项 */
	public OptionDialogBuilder setFirstOption(String text, DialogInterface.OnClickListener listener) {
		// The text is stored for create(); the row click handler also reads the listener on each
		// click.
		this.firstOptionText = text;
		this.firstListener = listener;
		return this;
	}

	/** 设置第二个选项 */
	public OptionDialogBuilder setSecondOption(String text, DialogInterface.OnClickListener listener) {
		this.secondOptionText = text;
		this.secondListener = listener;
		return this;
	}
}

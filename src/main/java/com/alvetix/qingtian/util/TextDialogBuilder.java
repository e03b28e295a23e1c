/*
 * Builds a two-button text CustomDialog from the text dialog layout. The constructor takes the
 * detail text, and setTitle, setPositiveButton and setNegativeButton are chained before create().
 * create() inflates a new layout each time, fills the title and detail text, and wires each button
 * to TextPositiveClickListener or TextNegativeClickListener. Those listeners call the stored
 * callbacks with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.alvetix.qingtian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetix.qingtian.R;

/**
 * 描述: 文本对话框构造类
 */
public class TextDialogBuilder {

	/** 上下文环境 */
	private Context context;

	/** 标题 */
	private String title;

	/** 内容 */
	private String detailText;

	/** 正向按钮名称 */
	private String positiveText;

	/** 反向按钮名称 */
	private String negativeText;

	/** 消息文本 */
	private String message;

	/** 标题文本的字体大小 */
	private float textSize = 18;

	/** 自定义视图 */
	private View customView;

	/** 正向按钮事件 */
	DialogInterface.OnClickListener positiveListener;

	/** 反向按钮事件 */
	DialogInterface.OnClickListener negativeListener;

	public TextDialogBuilder(Context context, String detailText) {
		this.context = context;
		this.detailText = detailText;
	}

	/** 根据已设置的内容创建对话框 */
	@SuppressLint("InflateParams")
	public CustomDialog create() {
		// Each create() call makes a new dialog and layout, so the builder can be reused.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogTheme);
		// Inflated with no parent, which the InflateParams suppression covers.
		View layout = inflater.inflate(R.layout.text_dialog_layout, null);

		dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 设置标题
		((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
		((TextView) layout.findViewById(R.id.dialog_title)).setTextSize(textSize);

		// 设置说明
		((TextView) layout.findViewById(R.id.detail_text)).setText(detailText);

		// 设置按钮文生及对应事件
		if (positiveText != null) {
			((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
			// A button with text but no listener is shown but has no click handler.
			if (positiveListener != null) {
				((TextView) layout.findViewById(R.id.positiveButton))
						.setOnClickListener(new TextPositiveClickListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}

		// The negative button follows the same rules: null text hides it, and a null listener
		// leaves it without a handler.
		if (negativeText != null) {
			((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
			if (negativeListener != null) {
				((TextView) layout.findViewById(R.id.negativeButton))
						.setOnClickListener(new TextNegativeClickListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}

		// 设置对话框内容或自定义视图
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
		// The dialog is returned unshown; the caller calls show().
		return dialog;
	}

	public TextDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * create() reads the button values, but the click listeners read the listener fields again on
	 * every click.
	 */
	public TextDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public TextDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}
}

/*
 * Builds a one-button CustomDialog from the single-button layout. The constructor takes the detail
 * text, and setTitle and setPositiveButton are chained after it. create() inflates a fresh layout,
 * fills the title and detail text, and wires the button through SingleClickListener, which calls
 * the stored positive callback.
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
 * 描述: 一个按钮对话框构造类
 */
public class SingleButtonDialogBuilder {

	/** 上下文环境 */
	private Context context;

	/** 标题 */
	private String title;

	/** 内容 */
	private String detailText;

	/** 按钮名称 */
	private String positiveText;

	/** 消息文本 */
	private String message;

	/** 标题文本的字体大小 */
	private float textSize = 18;

	/** 自定义视图 */
	private View customView;

	/** 按钮点击事件 */
	DialogInterface.OnClickListener positiveListener;

	/**
	 * detailText goes into the detail_text view and is the only content given at construction.
	 */
	public SingleButtonDialogBuilder(Context context, String detailText) {
		this.context = context;
		this.detailText = detailText;
	}

	/** 根据已设置的内容创建对话框 */
	@SuppressLint("InflateParams")
	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogTheme);
		View layout = inflater.inflate(R.layout.single_button_dialog_layout, null);

		dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 设置标题
		((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
		((TextView) layout.findViewById(R.id.dialog_title)).setTextSize(textSize);

		// 设置说明
		((TextView) layout.findViewById(R.id.detail_text)).setText(detailText);

		// 设置按钮文生及对应事件
		if (positiveText != null) {
			((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
			// With text but no listener, the button is shown and does nothing when tapped.
			if (positiveListener != null) {
				((TextView) layout.findViewById(R.id.positiveButton))
						.setOnClickListener(new SingleClickListener(this, dialog));
			}
		} else {
			// Without button text the button is hidden, even if a listener was given.
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}

		// 设置对话框内容或自定义视图
		if (message != null) {
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
		} else if (customView != null) {
			((LinearLayout) layout.findViewById(R.id.dialog_frame)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.dialog_frame)).addView(customView, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// Touches outside the window do not dismiss the dialog, and the dialog is returned
		// unshown.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		return dialog;
	}

	public SingleButtonDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * SingleClickListener reads the listener field again on each click, so the callback is not
	 * fixed at create() time.
	 */
	public SingleButtonDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}
}

/*
 * Builds a CustomDialog from the link-button layout, with an underlined link option and an
 * optional second button. Callers chain setTitle, setLinkButton and setSecondButton, then call
 * create(). create() inflates the layout, fills the title and detail text, and wires each button
 * to a small listener object that holds this builder and the dialog. A button whose text is null
 * is hidden; a button with text but no listener is shown without a click handler.
 */
package com.alvetix.qingtian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetix.qingtian.R;

/**
 * 描述: 带链接按钮的对话框构造类
 */
public class LinkDialogBuilder {

	/** 上下文环境 */
	private Context context;

	/** 标题 */
	private String title;

	/** 内容 */
	private String detailText;

	/** 连接名称 */
	private String linkText;

	/** 第二个按钮名称 */
	private String secondText;

	/** 消息文本 */
	private String message;

	/** 标题文本的字体大小 */
	private float textSize = 18;

	/** 自定义视图 */
	private View customView;

	/** 链接按钮事件 */
	DialogInterface.OnClickListener linkListener;

	/** 第二个按钮事件 */
	DialogInterface.OnClickListener secondListener;

	public LinkDialogBuilder(Context context, String detailText) {
		this.context = context;
		this.detailText = detailText;
	}

	/** 根据已设置的内容创建对话框 */
	@SuppressLint("InflateParams")
	public CustomDialog create() {
		// A fresh layout and dialog are made on every create() call, so one builder can produce
		// several dialogs.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogTheme);
		// Inflated without a parent view, which is what the InflateParams suppression covers.
		View layout = inflater.inflate(R.layout.link_button_dialog_layout, null);

		dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 设置标题
		((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
		((TextView) layout.findViewById(R.id.dialog_title)).setTextSize(textSize);

		// 设置说明
		((TextView) layout.findViewById(R.id.detail_text)).setText(detailText);

		// 设置按钮文生及对应事件
		if (linkText != null) {
			((TextView) layout.findViewById(R.id.first_option_name)).setText(linkText);
			((TextView) layout.findViewById(R.id.first_option_name)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// Without a listener the link stays visible but does nothing when tapped.
			if (linkListener != null) {
				((TextView) layout.findViewById(R.id.first_option_name)).setOnClickListener(new LinkClickListener(this,
						dialog));
			}
		} else {
			// GONE also removes the link's space from the layout.
			layout.findViewById(R.id.first_option_name).setVisibility(View.GONE);
		}

		if (secondText != null) {
			((TextView) layout.findViewById(R.id.negativeButton)).setText(secondText);
			if (secondListener != null) {
				((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new CancelButtonListener(
						this, dialog));
			}
		} else {
			// With no second text the button is hidden even if a listener was set.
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
		// The dialog is returned unshown; the caller must call show().
		return dialog;
	}

	public LinkDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * create() reads these values once, but the link click handler reads the listener again on
	 * every click.
	 */
	public LinkDialogBuilder setLinkButton(String text, DialogInterface.OnClickListener listener) {
		this.linkText = text;
		this.linkListener = listener;
		return this;
	}

	public LinkDialogBuilder setSecondButton(String text, DialogInterface.OnClickListener listener) {
		this.secondText = text;
		this.secondListener = listener;
		return this;
	}

}

/*
 * Builds a three-button CustomDialog from the three-button layout, with a positive, a neutral and
 * a negative button. The caller chains setTitle and the three button setters, then calls create().
 * create() inflates a fresh layout, sets the title and wires each button to its own listener
 * class. Those listeners call the matching callback stored here with BUTTON_POSITIVE,
 * BUTTON_NEUTRAL or BUTTON_NEGATIVE.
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
 * Unlike the other builders this one takes no detail text; the layout gets only a title, three
 * buttons, and a message or custom view.
 */
public class ThreeButtonDialogBuilder {

	/** 上下文环境 */
	private Context context;

	/** 标题文本 */
	private String title;

	/** 上按钮文本 */
	private String positiveText;

	/** 中间按钮文本 */
	private String neutralText;

	/** 下按钮文本 */
	private String negativeText;

	/** 消息文本 */
	private String message;

	/** 标题文本的字体大小 */
	private float textSize = 18;

	/** 自定义视图 */
	private View customView;

	/** 上按钮的事件 */
	DialogInterface.OnClickListener positiveListener;

	/** 中间按钮的事件 */
	DialogInterface.OnClickListener neutralListener;

	/** 下按钮的事件 */
	DialogInterface.OnClickListener negativeListener;

	/**
	 * 构造器
	 *
	 * @param context 上下文环境
	 */
	public ThreeButtonDialogBuilder(Context context) {
		this.context = context;
	}

	/** 根据已设置的内容创建对话框 */
	@SuppressLint("InflateParams")
	public CustomDialog create() {
		// A new layout and dialog are created on every call, so the builder may be reused.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogTheme);
		View layout = inflater.inflate(R.layout.three_button_dialog_layout, null);

		dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 设置标题
		((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
		((TextView) layout.findViewById(R.id.dialog_title)).setTextSize(textSize);
		// 设置按钮文生及对应事件
		if (positiveText != null) {
			((TextView)layout.findViewById(R.id.first_option_name)).setText(positiveText);
			// The positive button is the first_option_name view; without a listener it is shown
			// with no click handler.
			if (positiveListener != null) {
				((TextView)layout.findViewById(R.id.first_option_name)).setOnClickListener(new ThreeButtonPositiveListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.first_option_name).setVisibility(View.GONE);
		}
		
		// The neutral button is the second_option_name view and is handled the same way.
		if (neutralText != null) {
			((TextView)layout.findViewById(R.id.second_option_name)).setText(neutralText);
			if (neutralListener != null) {
				((TextView)layout.findViewById(R.id.second_option_name)).setOnClickListener(new ThreeButtonNeutralListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.second_option_name).setVisibility(View.GONE);
		}
		
		// The negative button is the negativeButton view.
		if (negativeText != null) {
			((TextView)layout.findViewById(R.id.negativeButton)).setText(negativeText);
			if (negativeListener != null) {
				((TextView)layout.findViewById(R.id.negativeButton)).setOnClickListener(new ThreeButtonNegativeListener(this, dialog));
			}
		} else {
			// Null text hides a button with GONE so it takes no space, even if a listener was set.
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		
		// 设置对话框内容或自定义视图
		if (message != null) {
			((TextView)layout.findViewById(R.id.dialog_message)).setText(message);
		} else if (customView != null) {
			((LinearLayout)layout.findViewById(R.id.dialog_frame)).removeAllViews();
			((LinearLayout)layout.findViewById(R.id.dialog_frame)).addView(customView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// Touches outside the window do not dismiss the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		// The dialog is returned unshown; the caller must call show().
		return dialog;
	}

	public ThreeButtonDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * The setters store values for create(); the button listeners also read the listener fields on
	 * each click, so these fields stay in use after create().
	 */
	public ThreeButtonDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public ThreeButtonDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
		this.neutralText = text;
		this.neutralListener = listener;
		return this;
	}
	
	public ThreeButtonDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}
}

package com.alvetix.qingtian.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small modal spinner shown while a request runs. The screens name the same show/hide pair in
 * three ways: showLoading/dismissLoading, showProgress/hideProgress and hideLoading, besides
 * Dialog's own show/dismiss.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	public void showLoading() {
		show();
	}

	public void dismissLoading() {
		dismiss();
	}

	public void hideLoading() {
		dismiss();
	}

	public void showProgress() {
		show();
	}

	public void hideProgress() {
		dismiss();
	}
}

/*
 * Closes the given AlertDialog on click; showMessageDialog attaches it to the confirm button.
 */
package com.alvetix.qingtian.util;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissListener implements OnClickListener {
    final DialogHelper helper;
	private final AlertDialog dialog;

    DismissListener(DialogHelper helper, AlertDialog dialog)
    {
        this.helper = helper;
        this.dialog = dialog;
    }
    @Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

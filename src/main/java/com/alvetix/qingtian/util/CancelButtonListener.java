/*
 * Forwards a click to the LinkDialogBuilder's secondListener, read at click time, passing the
 * dialog and -2, the value of DialogInterface.BUTTON_NEGATIVE.
 */
package com.alvetix.qingtian.util;

import android.view.View;
import android.view.View.OnClickListener;

class CancelButtonListener implements OnClickListener {
    final LinkDialogBuilder host;
    private final CustomDialog dialog;

    CancelButtonListener(LinkDialogBuilder builder, CustomDialog dialog) {
        this.host = builder;
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
		this.host.secondListener.onClick(this.dialog, -2);
	}
}

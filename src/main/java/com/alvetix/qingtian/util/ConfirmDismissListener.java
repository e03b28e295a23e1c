/*
 * Confirm-button handler for DialogHelper's count dialog: it dismisses the dialog, sends an empty
 * message to the helper's handler and, when flag equals "1", opens a message dialog.
 */
package com.alvetix.qingtian.util;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class ConfirmDismissListener implements OnClickListener {
    final DialogHelper helper;
	private final AlertDialog dialog;
	private final String flag;
	private final int shareType;

    ConfirmDismissListener(DialogHelper helper, AlertDialog dialog,String flag,int shareType)
    {
        this.helper = helper;
        this.dialog = dialog;
        this.flag=flag;
        this.shareType=shareType;
    }
    @Override
	public void onClick(View v) {
		dialog.dismiss();
		// Requires a DialogHelper built with the two-argument constructor, since the other leaves
		// handler null.
		helper.handler.obtainMessage().sendToTarget();
		
		if(flag!= null && flag.equals("1")){
			// shareType becomes the text type, and 4 is passed as the share type.
			helper.showMessageDialog(shareType,4);
		}
	}
}

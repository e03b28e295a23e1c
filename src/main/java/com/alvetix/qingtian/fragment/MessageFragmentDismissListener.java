/*
 * Closes the AlertDialog given at construction when the view it is attached to is clicked. It
 * listens on a View, not on a DialogInterface button.
 */
package com.alvetix.qingtian.fragment;

import android.app.AlertDialog;
import android.view.View;

class MessageFragmentDismissListener implements View.OnClickListener {

    final MessageFragment fragment;
    private final AlertDialog dialog;

    MessageFragmentDismissListener(MessageFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

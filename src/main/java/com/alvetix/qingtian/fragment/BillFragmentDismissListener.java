/*
 * Dialog button handler for Billfragment dialogs that closes the dialog it was clicked in,
 * whichever button was pressed.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

class BillFragmentDismissListener implements DialogInterface.OnClickListener {

    final Billfragment fragment;

    BillFragmentDismissListener(Billfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

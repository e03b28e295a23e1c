/*
 * Dialog button handler for Mallfragment that only dismisses the dialog it belongs to, whichever
 * button was pressed.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

class MallFragmentDismissListener implements DialogInterface.OnClickListener {

    final Mallfragment fragment;

    MallFragmentDismissListener(Mallfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

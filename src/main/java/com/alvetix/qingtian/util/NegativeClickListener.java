/*
 * Bridges a view click on the negative button to the builder's DialogInterface listener, passing
 * the dialog and BUTTON_NEGATIVE. The listener is read from the builder at click time.
 */
package com.alvetix.qingtian.util;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {

    final DialogBuilder dialogBuilder;
    private final CustomDialog dialog;

    NegativeClickListener(DialogBuilder dialogBuilder, CustomDialog dialog) {
        this.dialogBuilder = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialogBuilder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}

/*
 * On a confirm click, copies the investment_input field's text into the static
 * AccountPrefs.inputText, then calls the builder's confirmListener with the dialog and -1,
 * DialogInterface.BUTTON_POSITIVE.
 */
package com.alvetix.qingtian.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.alvetix.qingtian.R;

class PositiveInputListener implements OnClickListener
{
    final ConfirmDialogBuilder builder;
    private final View view;
    private final CustomDialog dialog;

    PositiveInputListener(ConfirmDialogBuilder ce, View view, CustomDialog dialog)
    {
        this.builder = ce;
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        // Stored before the callback runs so the listener can read the entered text from
        // AccountPrefs.inputText.
        AccountPrefs.inputText = ((EditText)this.view.findViewById(R.id.investment_input)).getText().toString();
        this.builder.confirmListener.onClick(this.dialog, -1);
    }
}

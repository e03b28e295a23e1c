/*
 * Confirm button of the date dialog. It closes the dialog and writes the picked date as yyyy-MM-dd
 * into both activity.remark and dateEdit, then clears the field's focus.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

class ExchangeQtCoinsDateConfirmListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final DatePicker datePicker;
    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsDateConfirmListener(ExchangeQtCoinsActivity activity, AlertDialog dialog,
                                       DatePicker datePicker){
        this.activity = activity;
        this.dialog = dialog;
        this.datePicker = datePicker;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        StringBuffer sb = new StringBuffer();
        // DatePicker months start at 0, hence the +1. For month index 0 and day 5 the text ends in
        // "-01-05", since both parts are zero-padded to two digits.
        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        activity.remark = sb.toString();
        activity.dateEdit.setText(sb);
        activity.dateEdit.clearFocus();
    }

}

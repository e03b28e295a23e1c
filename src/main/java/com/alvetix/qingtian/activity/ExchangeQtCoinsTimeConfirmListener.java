/*
 * Confirm button of the time dialog. It stores the picked hour and minute on the activity and
 * shows them as HH:mm in timeEdit.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TimePicker;

import java.text.DecimalFormat;

class ExchangeQtCoinsTimeConfirmListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final TimePicker timePicker;
    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsTimeConfirmListener(ExchangeQtCoinsActivity activity, AlertDialog dialog,
                                       TimePicker timePicker){
        this.activity = activity;
        this.dialog = dialog;
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        StringBuffer sb = new StringBuffer();
        // The unpadded hour and minute go into gasStationName and gasStationId, which
        // ExchangeQtCoinsConfirmClickListener later passes to uploadImage. Hour 9 and minute 5
        // give "9" and "5".
        activity.gasStationName = timePicker.getCurrentHour().toString();
        activity.gasStationId = timePicker.getCurrentMinute().toString();
        // The field text is zero-padded, so the same input shows "09:05".
        // ExchangeQtCoinsDateChangedListener splits this form on ":".
        sb.append(new DecimalFormat("00").format(timePicker.getCurrentHour())).append(":")
                .append(new DecimalFormat("00").format(timePicker.getCurrentMinute()));
        activity.timeEdit.setText(sb);
        activity.timeEdit.clearFocus();
    }

}

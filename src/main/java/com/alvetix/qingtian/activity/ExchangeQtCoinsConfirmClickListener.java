/*
 * Confirm button of the exchange summary dialog. It closes that dialog, shows the activity's
 * loading dialog and starts the submission through exchangeSubmitter.uploadImage.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;

class ExchangeQtCoinsConfirmClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final String firstValue;
    private final String secondValue;
    private final String thirdValue;
    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsConfirmClickListener(ExchangeQtCoinsActivity activity, AlertDialog dialog,
                                        String firstValue,String secondValue,String thirdValue){
        this.activity = activity;
        this.dialog = dialog;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.loadingDialog.show();
        // The three values fixed at construction are sent along with gasStationName and
        // gasStationId. Those two hold the hour and minute set by
        // ExchangeQtCoinsTimeConfirmListener. The 1 and null are passed unchanged.
        activity.exchangeSubmitter.uploadImage(activity, 1, firstValue, secondValue, thirdValue,  activity.gasStationName, activity.gasStationId, null);//提交信息
    }

}

/*
 * Handles the cancel choice of EnterPayActivity's settlement dialog. It closes the dialog, records
 * a Umeng custom event, then asks payHelper to settle the bill.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class EnterPayCancelSettlementListener implements DialogInterface.OnClickListener {

    final EnterPayActivity activity;

    EnterPayCancelSettlementListener(EnterPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        MobclickAgent.onEvent(activity, "CancelSettlement"); //友盟自定义事件统计，取消结算

        // This matches the submit listener's call except for the last argument, "0" here and "1"
        // there. The bill id, payAmount and inputValue are read at click time.
        activity.payHelper.settleBill(activity, 8, activity.bill.getBillId(), activity.payAmount, activity.inputValue,
                "0");

    }

}

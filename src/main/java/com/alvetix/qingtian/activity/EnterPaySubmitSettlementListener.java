/*
 * Handles the confirm choice of EnterPayActivity's settlement dialog. It closes the dialog,
 * records a Umeng custom event, then asks payHelper to settle the bill.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class EnterPaySubmitSettlementListener implements DialogInterface.OnClickListener {

    final EnterPayActivity activity;

    EnterPaySubmitSettlementListener(EnterPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        MobclickAgent.onEvent(activity, "SettlementSubmit"); //友盟自定义事件统计，确认结算

        // Bill id, payAmount and inputValue are read from the activity at click time. The final
        // "1" is the only argument that differs from the cancel listener's call.
        activity.payHelper.settleBill(activity, 8, activity.bill.getBillId(), activity.payAmount, activity.inputValue,
                "1");

    }

}

/*
 * Dismisses the dialog first, then starts the login flow through CommonUtil.startLogin, passing
 * the order activity and request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class OrderAffirmLoginListener2 implements DialogInterface.OnClickListener {
    final OrderAffirmActivity activity;

    OrderAffirmLoginListener2(OrderAffirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        CommonUtil.startLogin(this.activity, 10003);
    }
}

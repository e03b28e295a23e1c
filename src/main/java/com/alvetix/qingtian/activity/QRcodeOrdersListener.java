/*
 * Restarts the scan preview before dismissing the dialog, then opens MyOrdersActivity with
 * mCurrentType set to 0.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvetix.qingtian.R;

class QRcodeOrdersListener implements DialogInterface.OnClickListener {
    final QRcodeActivity activity;

    QRcodeOrdersListener(QRcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        this.activity.restartPreview();
        dialog.dismiss();
        Intent intent = new Intent(this.activity, MyOrdersActivity.class);
        intent.putExtra("mCurrentType", 0);
        this.activity.startActivity(intent);
        // overridePendingTransition takes effect only when called right after startActivity. It
        // swaps the default transition for the two custom animations.
        this.activity.overridePendingTransition(R.anim.prompt_orders_in_anim, R.anim.prompt_orders_out_anim);
    }
}

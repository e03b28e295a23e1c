/*
 * Turns exchange result messages into UI actions for ExchangeQtCoinsActivity.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ExchangeQtCoinsHandler extends Handler {

    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsHandler(ExchangeQtCoinsActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        // A what of 0 shows a failure toast. A what of 1 opens ExchangeSuccessActivity, carrying
        // the activity's coinSum as the "coinSum" extra. Any other value is ignored.
        switch (msg.what) {
            case 0:

                Toast.makeText(activity, "兑换失败，请稍后再试", Toast.LENGTH_SHORT).show();

                break;
            case 1:
                Intent intent = new Intent(activity, ExchangeSuccessActivity.class);
                intent.putExtra("coinSum", activity.coinSum);
                activity.startActivity(intent);
                break;

        }
    }
}

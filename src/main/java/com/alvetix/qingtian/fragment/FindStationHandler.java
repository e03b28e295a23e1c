/*
 * Handler bound to a given Looper that, on message 0, sets the hosting activity's title text to
 * the fragment's current city; other messages are ignored. FindStationLocationListener sends
 * message 0 after the first location fix has set city.
 */
package com.alvetix.qingtian.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.alvetix.qingtian.activity.FindGasStationActivity;

class FindStationHandler extends Handler {

    final FindStationFragment fragment;
    
    FindStationHandler(FindStationFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 标题显示当前城市
                // The cast requires the fragment to be hosted by FindGasStationActivity; any other
                // host throws ClassCastException here.
                TextView titleText = ((FindGasStationActivity) fragment.getActivity()).getTitleText();
                if (titleText != null) {
                    titleText.setText(fragment.city);
                }
                break;
            default:
                break;
        }
    }
}

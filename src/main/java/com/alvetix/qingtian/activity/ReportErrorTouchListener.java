/*
 * Stops parent views from intercepting the current gesture, so the touched view keeps it.
 * Returning false still lets the view handle the event itself.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ReportErrorTouchListener implements View.OnTouchListener {
    final ReportErrorActivity activity;

    ReportErrorTouchListener(ReportErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}

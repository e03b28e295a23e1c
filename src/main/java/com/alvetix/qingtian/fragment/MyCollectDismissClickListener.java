/*
 * View click handler that only closes the AlertDialog supplied at construction, leaving the
 * fragment and its list unchanged.
 */
package com.alvetix.qingtian.fragment;

import android.app.AlertDialog;
import android.view.View;

class MyCollectDismissClickListener implements View.OnClickListener {

    final MyCollectFragment fragment;
    private final AlertDialog dialog;

    MyCollectDismissClickListener(MyCollectFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

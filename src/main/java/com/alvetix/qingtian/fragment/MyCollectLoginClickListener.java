/*
 * Dialog button handler that dismisses the dialog, then starts login via CommonUtil from the
 * fragment's activity field, passing the constant 10003.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class MyCollectLoginClickListener implements DialogInterface.OnClickListener {

    final MyCollectFragment fragment;

    MyCollectLoginClickListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(fragment.activity, 10003);
    }
}

/*
 * Dialog button handler that closes the dialog and then starts the login flow through CommonUtil,
 * passing the constant 10003.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class BillFragmentLoginListener implements DialogInterface.OnClickListener {

    final Billfragment fragment;

    BillFragmentLoginListener(Billfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getActivity() is read at click time, not when the listener was built.
        CommonUtil.startLogin(fragment.getActivity(), 10003);
    }
}

/*
 * Dialog button handler that closes the dialog before starting login through CommonUtil from the
 * fragment's getActivity(), passing the constant 10003.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class MallFragmentLoginListener implements DialogInterface.OnClickListener {

    final Mallfragment fragment;

    MallFragmentLoginListener(Mallfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(fragment.getActivity(),
                10003);
    }
}

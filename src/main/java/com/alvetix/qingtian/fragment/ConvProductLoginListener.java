/*
 * Dialog button handler for ConvProductFrag that closes the dialog and starts login from the
 * fragment's current activity with the constant 10003.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class ConvProductLoginListener implements DialogInterface.OnClickListener {

	final ConvProductFrag fragment;
	
	ConvProductLoginListener(ConvProductFrag frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(fragment.getActivity(), 10003);
	}

}

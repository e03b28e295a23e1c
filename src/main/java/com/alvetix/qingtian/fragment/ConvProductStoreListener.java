/*
 * Dialog button handler that closes the dialog, then reports the key "store.all.product" to the
 * fragment's callback along with the fragment.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

class ConvProductStoreListener implements DialogInterface.OnClickListener {

	final ConvProductFrag fragment;
	
	ConvProductStoreListener(ConvProductFrag frag) {
		this.fragment = frag;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.callback.onResult(fragment, "store.all.product");
	}
}

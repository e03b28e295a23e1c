/*
 * Closes the dialog it belongs to when its button is pressed. It holds the address editing
 * activity that built the dialog.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class AddressDismissListener implements DialogInterface.OnClickListener {
    final EditAddressActivity owner; 
	
    AddressDismissListener(EditAddressActivity editAddressActivity) {
		owner = editAddressActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

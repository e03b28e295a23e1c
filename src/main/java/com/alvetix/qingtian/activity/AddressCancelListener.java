/*
 * Closes the dialog it is attached to when its button is pressed. It keeps a reference to the
 * address editing activity that created it.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class AddressCancelListener implements DialogInterface.OnClickListener {
    final EditAddressActivity owner; 
	
    AddressCancelListener(EditAddressActivity editAddressActivity) {
		owner = editAddressActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Click handler for an invitation row's resend label. It keeps the adapter and that row's
 * ProductInfo, and on a click posts a message with what 10 and the item as obj.
 */
package com.alvetix.qingtian.adapter;

import android.os.Message;
import android.view.View;

import com.alvetix.qingtian.model.ProductInfo;

class ResendClickListener implements View.OnClickListener {
	
	final InvitationAdapter adapter;
	private final ProductInfo product;

	ResendClickListener(InvitationAdapter adapter, ProductInfo product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		// hands the item to the adapter's handler to resend the invitation
		Message message = adapter.handler.obtainMessage();
		// The receiving handler tells this message apart by what equal to 10.
		message.what = 10;
		message.obj = this.product;

		message.sendToTarget();

	}
	

}

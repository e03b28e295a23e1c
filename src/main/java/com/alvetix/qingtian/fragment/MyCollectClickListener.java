/*
 * Reloads the collection list of its MyCollectFragment when the view it is attached to is clicked.
 */
package com.alvetix.qingtian.fragment;

import android.view.View;

class MyCollectClickListener implements View.OnClickListener {
final MyCollectFragment owner;
	MyCollectClickListener(MyCollectFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View arg0) {
		owner.loadList();
	}

}

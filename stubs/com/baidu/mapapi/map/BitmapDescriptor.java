/* Stand-in for the Baidu map SDK's BitmapDescriptor: remembers the drawable id or the view it was made from. */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}

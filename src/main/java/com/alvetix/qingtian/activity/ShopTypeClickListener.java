/*
 * Item click handler for the shop type list in BackShopActivity. It logs a ShopType analytics
 * event, closes the service popup if it is showing, copies the chosen Option's id and name into
 * the activity and shows the name. Unless a load is running, it resets paging to pageIndex 0 and
 * pageNumber 1 and reruns searchShops.
 */
package com.alvetix.qingtian.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.model.Option;

import java.util.ArrayList;

class ShopTypeClickListener implements AdapterView.OnItemClickListener {
	
	final BackShopActivity activity;
	private final ArrayList shopTypes;
	
	ShopTypeClickListener(BackShopActivity parent, ArrayList arraylist) {
		activity = parent;
		shopTypes = arraylist;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MobclickAgent.onEvent(activity, "ShopType");
		if(activity.servicePopup.isShowing()){
			activity.servicePopup.dismiss();
		}
		activity.sortPosition = position;
		// The clicked position indexes the list given to the constructor, so that list must be in
		// the same order as the adapter's items.
		activity.selectedServiceId = ((Option)shopTypes.get(activity.sortPosition)).getName();
		activity.selectedServiceName = ((Option)shopTypes.get(activity.sortPosition)).getValue();

		activity.serviceText.setText(activity.selectedServiceName);
		if(!activity.isLoading){
			activity.pageIndex = 0;
			activity.pageNumber = 1;
			activity.searchShops();
		}
	}
	
}

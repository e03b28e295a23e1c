/*
 * Adapter that serves HomeActivity.bannerViews to the banner ViewPager through the older
 * View-based callbacks, using each View itself as its page key.
 */
package com.alvetix.qingtian.activity;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/** ViewPager适配器 */
class BannerPagerAdapter extends PagerAdapter {
	final HomeActivity activity;

	BannerPagerAdapter(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public int getCount() {

		return activity.bannerViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// An identity check is enough because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {

		((ViewPager) view).removeView((View) object);

	}

	@Override
	public void startUpdate(View view) {

	}

	@Override
	public Object instantiateItem(View view, int position) {

		((ViewPager) view).addView(activity.bannerViews.get(position));

		// Returning the added view lets ViewPager pass it back later to destroyItem and
		// isViewFromObject.
		return activity.bannerViews.get(position);

	}

	@Override
	public void finishUpdate(View view) {

	}

	@Override
	public Parcelable saveState() {

		// No page state is kept across recreation.
		return null;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classloader) {

	}
}

package com.alvetix.qingtian.activity;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.av;
import android.view.View;

/** ViewPager适配器 */
class BannerPagerAdapter extends av {
	final HomeActivity activity;

	BannerPagerAdapter(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public int a() {

		// There is one page per entry of pageViews, a list shared with the activity.
		return activity.pageViews.size();
	}

	@Override
	public boolean a(View view, Object object) {

		// The page key is the view itself, which is what the method below returns.
		return view == object;
	}

	@Override
	public void a(View view, int position, Object object) {

		((ViewPager) view).removeView((View) object);

	}

	@Override
	public void a(View view) {

	}

	/**
	 * Adds that position's shared view to the container and returns it as its own key.
	 */
	@Override
	public Object a(View view, int position) {

		((ViewPager) view).addView(activity.pageViews.get(position));

		return activity.pageViews.get(position);

	}

	@Override
	public void b(View view) {

	}

	@Override
	public Parcelable b() {

		return null;
	}

	@Override
	public void a(Parcelable parcelable, ClassLoader classloader) {

	}
}

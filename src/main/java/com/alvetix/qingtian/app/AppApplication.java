package com.alvetix.qingtian.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The application class. It starts the libraries the screens use (the image loader behind
 * ActivityImageAdapter, the Baidu map SDK, JPush) and keeps the stack of mall/order screens, so
 * that a finished order can close them all at once.
 */
public class AppApplication extends Application {

	/** The mall and order screens, in the order they were opened. */
	public List<Activity> activityStack = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SDKInitializer.initialize(this);
		JPushInterface.init(this);
		// A screen on the stack leaves it when it is destroyed, however it ends (back, finish,
		// rotation or the system), so the stack never keeps a destroyed screen.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity activity) {
				activityStack.remove(activity);
			}
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	/**
	 * Removes the last screen from the stack and finishes it. Does nothing on an empty stack.
	 */
	public void finishTopActivity() {
		if (activityStack.isEmpty()) {
			return;
		}
		activityStack.remove(activityStack.size() - 1).finish();
	}

	/**
	 * Finishes every screen on the stack and empties it.
	 */
	public void finishAllActivities() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}
}

/*
 * Extends BaseAdapter with one abstract reload() hook that every concrete subclass must implement.
 */
package com.alvetix.qingtian.adapter;

import android.widget.BaseAdapter;

public abstract class AbstractListAdapter extends BaseAdapter {

	public abstract void reload();

}

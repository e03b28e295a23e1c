/*
 * Base for list adapters that keep their rows in one mutable items list and bind them through a
 * BaseViewHolder. getView inflates the layout whose id getHttpClient returns, but only when no
 * recycled view is offered, and stores a new holder in the view tag. It then calls the subclass's
 * bindView for the position on every call. The mutators change items and call
 * notifyDataSetChanged, while reload swaps in a new list without notifying.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends AbstractListAdapter {

	protected final LayoutInflater inflater;

	public Context context;

	/**
	 * Public and mutable: subclasses read it in bindView, and several re-sort it in their own
	 * addItems.
	 */
	public List items = new ArrayList();

	private static RequestQueue sharedQueue;

	/**
	 * The one Volley queue that every adapter's image loader uses, built on the application context.
	 */
	static synchronized RequestQueue sharedQueue(Context context) {
		// Synchronized, so two threads making the first call at once cannot build two queues.
		if (sharedQueue == null) {
			sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sharedQueue;
	}

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public abstract int getHttpClient();

	public abstract void bindView(int position, BaseViewHolder holder, ViewGroup parent);

	public void removeItem(int position) {
		this.items.remove(position);
		notifyDataSetChanged();
	}

	public void addItems(List list) {
		this.items.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		if (this.items != null)
			this.items.clear();
		notifyDataSetChanged();
	}

	public List getItems() {
		return this.items;
	}

	@Override
	public void reload() {
		this.items.clear();
		// The old list is emptied before being replaced, so any outside holder of the list
		// returned by getItems also sees it empty.
		this.items = new ArrayList();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		BaseViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(getHttpClient(),
					parent, false);
			holder = new BaseViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = ((BaseViewHolder) convertView.getTag());
		}
		bindView(position, holder, parent);
		return convertView;
	}
}

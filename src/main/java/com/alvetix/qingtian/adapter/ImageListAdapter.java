/*
 * Shows product categories as grid cells, each with a network-loaded brand image and the brand
 * name. The image URL is the category image base URL from ApiClient plus the category's image
 * path, fetched through the Volley ImageLoader built in the constructor. Cells are inflated from
 * grid_item4 once and recycled through an ImageViewHolder2 kept in the view tag.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.model.ProductCategory;
import com.alvetix.qingtian.util.BitmapLruCache;

import java.util.List;

public class ImageListAdapter extends BaseAdapter{
	/**
	 * Raw list of ProductCategory; it must be non-null, because getCount and getItem use it
	 * unchecked.
	 */
	private List items;
	private LayoutInflater inflater;
    private ImageLoader imageLoader;
	
	public ImageListAdapter(Context context, List items) {
		super();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	    // All adapters share one Volley RequestQueue; each adapter creates its own bitmap cache,
	    // which is not shared between adapter instances.
	    RequestQueue queue = BaseListAdapter.sharedQueue(context);
		imageLoader = new ImageLoader(queue,new BitmapLruCache(context));
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductCategory pc = (ProductCategory) items.get(position);
		ImageViewHolder2 viewHolder;
		// Built before the recycle check because every bind, new or reused, needs the current
		// row's URL.
		String image_url = ApiClient.url(ApiClient.categoryImageBaseUrl)+pc.getBrandImage();
		if (convertView == null) {
			viewHolder = new ImageViewHolder2(this);
			convertView = inflater.inflate(R.layout.grid_item4, parent, false);
			viewHolder.imageView = (NetworkImageView)convertView.findViewById(R.id.grid_image);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_item);
			
		    convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageViewHolder2)convertView.getTag();
		}

		// Setting the URL on every bind replaces whatever image a reused cell showed for an
		// earlier position.
		viewHolder.imageView.setImageUrl(image_url, imageLoader);
		viewHolder.titleView.setText(pc.getBrandName());
		
		return convertView;
	}
}

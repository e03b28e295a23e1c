/*
 * Feeds an AdapterView one rounded picture per HomeActivityBean, loading each through Universal
 * Image Loader's shared instance. The constructor fixes one set of display options that every row
 * reuses. getView inflates a row only when none is recycled and keeps its ImageView in an
 * ImageViewHolder stored as the row tag. On every call it builds the picture URL from the bean and
 * hands it to the loader.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.HomeActivityBean;
import com.alvetix.qingtian.net.ApiClient;

import java.util.List;

public class ActivityImageAdapter extends BaseAdapter {
	private Context context;
	final String simpleName = getClass().getSimpleName();
	private List data;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;

	public ActivityImageAdapter(Context context, List items) {
		this.context = context;
		this.data = items;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory.
		// resetViewBeforeLoading clears a recycled view so the previous row's picture is not shown
		// while the new one loads.
		this.displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
		.cacheInMemory().cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		// A null list gives null here, while an element that is not a HomeActivityBean throws
		// ClassCastException.
		return data == null ? null : (HomeActivityBean)data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = this.inflater.inflate(R.layout.layout_activity_item,
					parent, false);
			holder.imageView = 
					(ImageView) convertView.findViewById(R.id.iv_activity_image);
			convertView.setTag(holder);
		} else {
			holder = ((ImageViewHolder) convertView.getTag());
		}
		
		HomeActivityBean homeActivityBean = (HomeActivityBean) this.data.get(position);
		// The URL is the ApiClient.url result for the activity image base followed by the bean's
		// image name; it is kept as the view tag and used as the load key.
		holder.imageView.setTag(ApiClient.url("http://www.image-host.example/atlas/statics/activityImg/")+
		homeActivityBean.getActImage());
		if (holder.imageView.getTag() != null && 
		holder.imageView.getTag().equals(ApiClient.url("http://www.image-host.example/atlas/statics/activityImg/")+
		homeActivityBean.getActImage()))
		this.imageLoader.displayImage(
		ApiClient.url("http://www.image-host.example/atlas/statics/activityImg/")+
		homeActivityBean.getActImage(),
		holder.imageView, this.displayOptions);
		else
		holder.imageView.setImageDrawable(null);

		return convertView;
	}

}

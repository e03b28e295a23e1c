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
import com.android.volley.toolbox.Volley;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.ProductDetail;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.BitmapLruCache;

import java.util.List;

/**
 * Mixes group title rows and product rows in one list. Every entry is a ProductDetail.
 */
public class MixedItemAdapter extends BaseAdapter {
	private static RequestQueue sharedRequestQueue;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List items;

	public MixedItemAdapter(Context paramContext, List paramList) {
		this.inflater = LayoutInflater.from(paramContext);
		this.items = paramList;
		if (sharedRequestQueue == null)
			sharedRequestQueue = Volley.newRequestQueue(paramContext.getApplicationContext());
		RequestQueue localRequestQueue = sharedRequestQueue;
		this.imageLoader = new ImageLoader(localRequestQueue,
				new BitmapLruCache(paramContext));
	}

	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int paramInt) {
		return this.items == null ? null : this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * The view type is the entry's group id, or 0 for a null entry. With getViewTypeCount at 2,
	 * the list accepts only ids 0 and 1; other ids break view recycling.
	 */
	public int getItemViewType(int paramInt) {
		ProductDetail localProductDetail = (ProductDetail) this.items
				.get(paramInt);
		if (localProductDetail != null)
			paramInt = localProductDetail.getGroupId();
		else
			paramInt = 0;
		return paramInt;
	}

	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		ProductDetail localProductDetail = (ProductDetail) this.items
				.get(paramInt);
		// Title rows are inflated fresh on every call. Their layout root is the TextView itself.
		if (getItemViewType(paramInt) == 1) {
			paramView = this.inflater.inflate(R.layout.item_grid_title,
					paramViewGroup, false);
			((TextView) paramView).setText("" + localProductDetail.getGroupTitle());
		} else {
			MixedItemHolder localMixedItemHolder;
			// The list hands back only views of the same type, so a recycled product view always
			// carries a MixedItemHolder tag.
			if (paramView == null) {
				localMixedItemHolder = new MixedItemHolder(this);
				paramView = this.inflater.inflate(R.layout.item_product_single,
						paramViewGroup, false);
				localMixedItemHolder.titleView = ((TextView) paramView
						.findViewById(R.id.tx_product_name));
				localMixedItemHolder.imageView = ((NetworkImageView) paramView
						.findViewById(R.id.iv_product_image));
				localMixedItemHolder.priceView = ((TextView) paramView
						.findViewById(R.id.tx_product_price));
				localMixedItemHolder.subtitleView = ((TextView) paramView
						.findViewById(R.id.tx_product_brand));
				paramView.setTag(localMixedItemHolder);
			} else {
				localMixedItemHolder = (MixedItemHolder) paramView.getTag();
			}
			String str1 = ApiClient.url(ApiClient.productImageBaseUrl)
					+ localProductDetail.getProductImage();
			localMixedItemHolder.imageView.setImageUrl(str1, this.imageLoader);
			localMixedItemHolder.titleView.setText(localProductDetail
					.getProductName());
			localMixedItemHolder.subtitleView.setText(localProductDetail
					.getProductBrand());
			// The point value is followed by the unit suffix.
			localMixedItemHolder.priceView.setText(localProductDetail
					.getProductPoint() + " 星辰币");
		}
		return paramView;
	}

	/**
	 * Two types: 1 for title rows, 0 for product rows.
	 */
	public int getViewTypeCount() {
		return 2;
	}
}

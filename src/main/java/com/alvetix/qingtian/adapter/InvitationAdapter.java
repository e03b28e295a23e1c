/*
 * Lists invitations as rows of name, address and a status label, reading each row from a
 * ProductInfo whose phone field carries the status code. Each row is inflated once, and its views
 * are cached in a ViewHolder stored as the row's tag. For any status other than 1, 7 or 2, the
 * label becomes a resend button. Its ResendClickListener posts the item to the handler passed to
 * the constructor.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.ProductInfo;

import java.util.ArrayList;

public class InvitationAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	private Context context = null;
	/**
	 * Package-private so ResendClickListener can post messages through it.
	 */
	Handler handler = null;

	
	public InvitationAdapter(Context context, ArrayList results, Handler hookHandler) {
		this.context = context;
		// The caller's list is kept by reference rather than copied, so clearItems also empties
		// the caller's list, and the initial empty list is discarded.
		this.items = results;
		this.handler = hookHandler; 

	}

	/**
	 * The view is not notified here, so callers refresh the list themselves.
	 */
	public void clearItems() {
		items.clear();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * getItem returns null for every position, so item data is not reachable through the
	 * AdapterView.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder(this);
			// Inflated with a null parent, so the layout params of the row's root element are not
			// applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_invitation, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_receiver_name);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_receiver_address);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_invitation_status);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProductInfo product = (ProductInfo) this.items.get(position);
		 
		
		holder.titleView.setText(product.getShopLogo());
		holder.subtitleView.setText(product.getShopAddress());
		// a recycled row may still carry the resend listener of another item
		holder.statusView.setOnClickListener(null);
		// Status codes: 1 shows sent, 7 shows authorized and 2 shows pending review. Any other
		// value, such as "0", falls through to the resend branch.
		if(product.getPhone().equals("1")){
			holder.statusView.setTextColor(this.context.getResources().getColor(R.color.invite_status_sent));
			holder.statusView.setText("邀请已发送");
		}else if(product.getPhone().equals("7")){
			holder.statusView.setTextColor(this.context.getResources().getColor(R.color.invite_status_authorized));
			holder.statusView.setText("已认证");
		}else if(product.getPhone().equals("2")){
			holder.statusView.setTextColor(this.context.getResources().getColor(R.color.invite_status_tobe_confirm));
			holder.statusView.setText("待审核");
		}else{
			holder.statusView.setTextColor(this.context.getResources().getColor(R.color.bg_yellow));
			holder.statusView.setText("重新发送邀请");
			holder.statusView.setOnClickListener(new ResendClickListener(this, product));
		}
		
		return convertView;
	}

}

/*
 * Renders a list of UserAddressInfo entries as address rows and marks the entry whose address id
 * equals the key given at construction. getView inflates list_item_address once per row and keeps
 * its child views in an AddressViewHolder stored as the row tag. A recycled row reads them back
 * from the tag before its text and check mark are filled in. No setter replaces the list or the
 * key after construction.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.UserAddressInfo;

import java.util.List;

public class AddressAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private String selectedKey;
	/**
	 * Raw list whose elements getView casts to UserAddressInfo, so any other element type fails
	 * there.
	 */
	private List items;
	
	public AddressAdapter(Context context,List items, String key)
	{
		inflater = LayoutInflater.from(context);
		this.selectedKey = key;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so no row is requested.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		UserAddressInfo uai = (UserAddressInfo) items.get(position);
		AddressViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AddressViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_address, parent,false);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_username);
			viewHolder.idView = (TextView)convertView.findViewById(R.id.tv_identity);
			viewHolder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
			viewHolder.zipView = (TextView)convertView.findViewById(R.id.tv_zip);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.address_selected);
		    convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder)convertView.getTag();
		}
		// String concatenation turns a null field into the text "null" instead of throwing.
		viewHolder.nameView.setText(""+uai.getRecPerson());
		viewHolder.idView.setText(""+uai.getMobile());
		// The three region fields are joined with hyphens after a fixed label.
		viewHolder.addressView.setText("地  址："+uai.getProvince() + "-" + uai.getCity() + "-" + uai.getCountry());
		// The street address, not a postal code, goes into zipView.
		viewHolder.zipView.setText("" + uai.getAddress());
		// The check box is visible and checked only when a non-empty key equals this entry's
		// address id. Every other row hides it, and so does every row when the key is null or
		// empty.
		if(!TextUtils.isEmpty(selectedKey)){
			if(selectedKey.equals(uai.getAddressId())){
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setChecked(true);
			}else{
				viewHolder.checkBox.setVisibility(View.INVISIBLE);
			}
		}
		else {
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}


}

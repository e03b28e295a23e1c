/*
 * Shows FAQ entries as rows that switch between a collapsed title and an expanded title with its
 * answer. Each entry is a HashMap holding "questName" and "answer". getView resets every bound row
 * to collapsed and attaches new QuestionOpenListener and QuestionCloseListener instances that
 * toggle the two layouts. setItems must run before getItem or getView is used.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetix.qingtian.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionAdapter extends BaseAdapter
{
	Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	
	public QuestionAdapter(Context context)
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setItems(ArrayList items)
	{
		// The previously held list is emptied in place before being replaced, so any other holder
		// of that list sees it empty.
		if(this.items != null && !this.items.isEmpty()){
			this.items.clear();
		}
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A null or empty list both give zero rows.
		return items != null && !items.isEmpty() ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		QuestionViewHolder viewHolder;
		HashMap quest = (HashMap) items.get(position);
		
		if (convertView == null) {
			viewHolder = new QuestionViewHolder(this);
			// Inflated without a parent, so the layout params of the XML root are not applied.
			convertView = inflater.inflate(R.layout.list_item_faq, null);

			// collapsedView and openButton are both the openbox view, and expandedView and
			// closeButton are both the fold view, so tapping a row's current state toggles it.
			viewHolder.collapsedView = (RelativeLayout) convertView
					.findViewById(R.id.openbox);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.question);
			viewHolder.openButton = (RelativeLayout) convertView
					.findViewById(R.id.openbox);

			viewHolder.expandedView = (RelativeLayout) convertView
					.findViewById(R.id.fold);

			viewHolder.expandedTitleView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.answerView = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.closeButton = (RelativeLayout) convertView
					.findViewById(R.id.fold);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (QuestionViewHolder) convertView.getTag();
		}

		// Both keys must map to non-null values, or toString throws.
		String title = quest.get("questName").toString();
		String content = quest.get("answer").toString();
		viewHolder.titleView.setText(title);
		viewHolder.expandedTitleView.setText(title);
		viewHolder.answerView.setText(content);

		RelativeLayout collapsedView_f = viewHolder.collapsedView;
		RelativeLayout expandedView_f = viewHolder.expandedView;
		// Reset on every bind, so a recycled row always starts collapsed, and an expanded row
		// collapses after scrolling off.
		collapsedView_f.setVisibility(View.VISIBLE);
		expandedView_f.setVisibility(View.GONE);

		// Both listeners take the pair as (collapsed, expanded): the open listener hides the
		// first, and the close listener shows it again.
		viewHolder.openButton.setOnClickListener(new QuestionOpenListener(this,
				collapsedView_f, expandedView_f));
		viewHolder.closeButton.setOnClickListener(new QuestionCloseListener(
				this, collapsedView_f, expandedView_f));
		return convertView;
	}


	
}

/*
 * Lists quests, each row a name with an icon to its left. setItems swaps in a new list of maps and
 * refreshes. getView reads QuestName and QuestId from each map and uses QuestId as an index into
 * the quest_icon_list resource array to pick the icon.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetix.qingtian.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	private Context context;

	public QuestAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Indexes into quest_icon_list and returns 0 when that slot holds no resource. The TypedArray
	 * must be recycled after each use.
	 */
	private int getQuestIcon(int id) {
		TypedArray ar = context.getResources().obtainTypedArray(
				R.array.quest_icon_list);
		int resId = ar.getResourceId(id, 0);
		ar.recycle();
		return resId;
	}

	public void setItems(ArrayList list) {
		// The previous list is cleared before it is dropped, which also empties it for anyone else
		// holding it.
		if (this.items != null && !this.items.isEmpty()) {
			this.items.clear();
		}

		this.items = list;
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns 0 before setItems is first called.
		return items == null || items.isEmpty() ? 0 : items.size();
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

		HashMap entry = (HashMap) items.get(position);

		QuestHolder holder;

		if (convertView == null) {
			holder = new QuestHolder();
			convertView = inflater.inflate(R.layout.quest_list_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.quest_caption);
			convertView.setTag(holder);
		} else {
			holder = (QuestHolder) convertView.getTag();
		}

		String questTitle = entry.get("QuestName").toString();
		// QuestId must be integer text, as it becomes the icon array index.
		int questId = Integer.valueOf(entry.get("QuestId")
				.toString());
		
		int resId = getQuestIcon(questId);
		Drawable drawable = context.getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing without bounds, so the drawable gets its minimum size
		// first.
		drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
		holder.nameView.setCompoundDrawables(drawable, null, null, null);
		holder.nameView.setText(questTitle);

		return convertView;
	}

}

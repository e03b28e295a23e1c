/*
 * Builds a fixed checklist of tag items from string-array resources, grouped into lettered
 * sections with sticky headers and a section index. loadData creates every item, marks it
 * completed or not from the given map and computes section start positions. getHeaderView,
 * bindView and the SectionIndexer methods all read items2 and sectionPositions, so loadData must
 * run first. BaseListAdapter's bindView hook hands each row's BaseViewHolder in for filling.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.TagItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SectionedHeaderAdapter extends BaseListAdapter implements
		SectionIndexer, StickyListHeadersAdapter {
	private ArrayList items2;
	/**
	 * Start index of each section, ascending; with at least nine items and four distinct icons it
	 * is [0, 2, 5, 8].
	 */
	private int[] sectionPositions;
	/**
	 * False when any item except the last is marked "0"; bindView reads it only for an unfinished
	 * last row.
	 */
	private Boolean allCompleted = true;

	@Override
	public int getHttpClient() {
		return R.layout.list_tag_item;
	}

	public SectionedHeaderAdapter(Context context) {
		super(context);
	}

	/**
	 * A section starts wherever an item's icon differs from the previous one; for example, icons
	 * A, A, B, B, B give [0, 2]. Index 0 is read unconditionally, so the list must not be empty.
	 */
	private int[] computeSectionPositions() {
		List positions = new ArrayList();

		String first = ((TagItem) items2.get(0)).getIcon();
		positions.add(0);
		int i = 1;
		while (i < items2.size()) {
			String ch = ((TagItem) items2.get(i)).getIcon();
			if (ch.compareTo(first) != 0) {
				positions.add(i);
				first = ((TagItem) items2.get(i)).getIcon();
			}
			i++;
		}

		int[] ret = new int[positions.size()];
		for (i = 0; i < positions.size(); ++i) {
			ret[i] = (Integer) positions.get(i);
		}
		return ret;
	}

	/**
	 * Each title is the gender character of its section's first item, for example "a" or "b"; the
	 * array is rebuilt on every getSections call.
	 */
	private String[] computeSectionTitles() {
		String[] sections = new String[sectionPositions.length];
		for (int i = 0; i < sectionPositions.length; i=i+1) {
			sections[i]=""+((TagItem) items2.get(sectionPositions[i])).getGender();
		}
		return sections;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.list_tag_header, parent,
					false);
			holder = new HeaderViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		TextView txt_tag_icon = (TextView) holder
				.findViewById(R.id.txt_tag_icon);

		txt_tag_icon.setText(((TagItem) items2.get(position)).getIcon());

		return convertView;
	}

	@Override
	public void bindView(int position, BaseViewHolder holder, ViewGroup parent) {
		String isCompleted = ((TagItem) items2.get(position)).getUri();
		TextView txt_tag = (TextView) holder.findViewById(R.id.txt_tag);
		ImageView iv_tag = (ImageView) holder.findViewById(R.id.iv_tag);
		TextView txt_tag_info = (TextView) holder
				.findViewById(R.id.txt_tag_info);
		txt_tag_info.setText(((TagItem) items2.get(position)).getTag());

		TextView txt_exp_line = (TextView) holder
				.findViewById(R.id.txt_exp_line);
		TextView txt_cur_line = (TextView) holder
				.findViewById(R.id.txt_cur_line);
		TextView txt_exp_value = (TextView) holder
				.findViewById(R.id.txt_exp_value);
		// Reset on every bind, so a recycled row does not keep the last row's alternate label and
		// +1000.
		txt_cur_line.setText("经验值");
		txt_exp_value.setText("+100");

		// A uri of "1" means completed: the done line shows, the row is clickable, and the last
		// row shows the alternate label and +1000. A null uri or any other value falls through
		// both branches and changes no visibility, colour or clickability.
		if (isCompleted != null && isCompleted.equals("1")) {
			// 已完成
			holder.findViewById(R.id.txt_doing_line)
					.setVisibility(View.GONE);
			holder.findViewById(R.id.txt_completed_line)
					.setVisibility(View.VISIBLE);
			holder.getRootView().setClickable(true);

			if (position == (items2.size() - 1)) {
				txt_cur_line.setText("擎天币");
				txt_exp_value.setText("+1000");
			}

			txt_tag.setTextColor(Color.parseColor("#0F78FF"));
			iv_tag.setImageResource(R.drawable.tag_complete);
			txt_tag_info.setTextColor(Color.parseColor("#486785"));
			txt_exp_line.setTextColor(Color.parseColor("#F4D449"));
			txt_exp_value.setTextColor(Color.parseColor("#F4D449"));

		} else if (isCompleted != null && isCompleted.equals("0")) {
			// 未完成
			holder.findViewById(R.id.txt_doing_line)
					.setVisibility(View.VISIBLE);
			// A uri of "0" means unfinished: the in-progress line shows and the row is not
			// clickable.
			holder.findViewById(R.id.txt_completed_line)
					.setVisibility(View.GONE);
			holder.getRootView().setClickable(false);

			if (position == (items2.size() - 1)) {
				txt_exp_value.setText("+1000");
				txt_cur_line.setText("擎天币");

				// An unfinished last row becomes clickable only while some earlier item is also
				// unfinished.
				if (allCompleted) {
					holder.getRootView().setClickable(false);
				} else {
					holder.getRootView().setClickable(true);
				}

			}

			txt_tag.setTextColor(Color.parseColor("#B1B1B1"));
			iv_tag.setImageResource(R.drawable.tag_doing);
			txt_tag_info.setTextColor(Color.parseColor("#A6A6A6"));
			txt_exp_line.setTextColor(Color.parseColor("#C3C3C3"));
			txt_exp_value.setTextColor(Color.parseColor("#DEDEDE"));
		}
	}

	/**
	 * map takes a label to a status whose string form is "1" or "0"; a label missing from map
	 * leaves that item's uri null. labels needs at least as many entries as colums, and icons
	 * needs four once there are nine items.
	 */
	public void loadData(HashMap map) {
		allCompleted = true;
		String[] icons = context.getResources().getStringArray(
				R.array.tag_icons1);
		String[] colums = context.getResources().getStringArray(
				R.array.stringarray2);
		String[] labels = context.getResources().getStringArray(
				R.array.stringarray3);

		items2 = new ArrayList();
		if (items2 != null && !items2.isEmpty()) {
			items2.clear();
		}

		TagItem ti;
		for (int i = 0; i < colums.length; i++) {
			ti = new TagItem();
			// The index ranges set the letter and the icon together (0–1 'a', 2–4 'b', 5–7 'c', 8
			// and up 'd'), which keeps header ids and section positions aligned.
			if (i < 2) {
				ti.setGender('a');
				ti.setIcon(icons[0]);
			} else if (i >= 2 && i < 5) {
				ti.setGender('b');
				ti.setIcon(icons[1]);
			} else if (i >= 5 && i < 8) {
				ti.setGender('c');
				ti.setIcon(icons[2]);
			} else if (i >= 8) {
				ti.setGender('d');
				ti.setIcon(icons[3]);
			}

			ti.setTag(colums[i]);
			ti.setLabel(labels[i]);
			if (map != null && map.containsKey(labels[i])) {
				ti.setUri(map.get(labels[i]).toString());
			}

			if (i < (colums.length - 1) && "0".equals(ti.getUri())) {
				allCompleted = false;
			}

			items2.add(ti);
		}

		sectionPositions = computeSectionPositions();

		notifyDataSetChanged();
	}

	@Override
	public long getHeaderId(int position) {
		// The gender char is widened to long, so every row sharing a letter shares one header.
		return ((TagItem) items2.get(position)).getGender();
	}

	@Override
	public int getCount() {
		return items2 != null && items2.size() != 0 ? items2.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the TagItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Sections out of range are clamped: with [0, 2, 5, 8], section 7 gives 8 and -1 gives 0.
		if (section >= sectionPositions.length) {
			section = sectionPositions.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition(int pos) {

		// Returns one less than the index of the first start greater than pos. With [0, 2, 5, 8],
		// pos 3 gives 1, pos 9 gives 3 and a negative pos gives -1.
		for (int i = 0; i < sectionPositions.length; i=i+1) {
			if (pos < sectionPositions[i]) {
				return i - 1;
			}
		}
		return sectionPositions.length - 1;
	}

	@Override
	public Object[] getSections() {
		return computeSectionTitles();
	}

}

/*
 * Builds a sticky-header grid of cities from the Baidu offline map city list, with recently used
 * cities first. initCities runs from the constructor and groups provinces' child cities by
 * province area code, and four chosen cityType 2 records under key 0. It starts the list with a
 * recent run restored from the private file "baidumap.config" and then appends the groups. Each
 * item's group id is also its header id: -1 for recents and the group's starting index otherwise.
 * addRecentCity later moves or pushes entries onto the front of the same list.
 */
package com.alvetix.qingtian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.AreaEntity;
import com.alvetix.qingtian.stickygridheaders.StickyGridHeaderAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class OfflineCityAdapter extends BaseAdapter implements StickyGridHeaderAdapter,MKOfflineMapListener {

	private MKOfflineMap offlineMap = null;
	/**
	 * Backing list: a leading run of recent entries with group id -1, then the grouped cities;
	 * insertRecent and getRecentCities stop scanning at the first non-recent entry.
	 */
	private ArrayList cityItems = new ArrayList();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Used only while initCities builds the list, and null afterwards.
	 */
	private SparseArray groupedCities = new SparseArray();
	private int recentCount = 0;
	
	public OfflineCityAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		cityItems = new ArrayList();
		initCities();
	}
	
	/**
	 * Does nothing on an empty list. An entry in the recent run with the same area name is
	 * replaced by the passed one at the front, and recentCount stays the same. The passed entity
	 * is itself relabelled as recent: area code and group id -1, province set to the recent label.
	 */
	private void insertRecent(AreaEntity city) {
		AreaEntity current = city;
		boolean exist = false;
		if (cityItems != null && cityItems.size() > 0) {
			for (AreaEntity item : (ArrayList<AreaEntity>) cityItems) {
				if (item.getGroupId() != -1) {
					break;
				}

				if (item.getAreaName().equals(current.getAreaName())) {
					// Removing during the for-each works only because the loop breaks at once,
					// before the iterator could throw ConcurrentModificationException.
					cityItems.remove(item);
					current.setAreaCode(-1);
					current.setGroupId(-1);
					current.setProvince("常用位置");
					cityItems.add(0, current);
					exist = true;
					break;
				}
			}

			if (!exist) {
				current.setAreaCode(-1);
				current.setGroupId(-1);
				current.setProvince("常用位置");
				cityItems.add(0, current);
				recentCount++;
				// 只记录最近使用的八条
				if (recentCount > 8) {
					// Example: with eight recents, a new city makes nine at indexes 0 to 8, and
					// the count stays at 8.
					recentCount = 8;
					// Index 8 (the oldest of nine) is removed only if it is still a recent entry, so
					// a grouped city is never dropped.
					if (((AreaEntity) cityItems.get(8)).getAreaCode() == -1) {
						cityItems.remove(8);
					}
				}
			}
		}
	}
	
	private void initCities() {
		offlineMap = new MKOfflineMap();
		offlineMap.init(this);

		ArrayList<MKOLSearchRecord> provinces = offlineMap.getOfflineCityList();
		for (MKOLSearchRecord r : provinces) {
			// A cityType 1 record becomes a group keyed by its area code, and each child city
			// takes the parent's name as its province.
			if (r.cityType == 1) {
				AreaEntity a = new AreaEntity(r);
				ArrayList group = new ArrayList();
				groupedCities.put(a.getAreaCode(), group);
				for (MKOLSearchRecord r2 : r.childCities) {
					AreaEntity a2 = new AreaEntity(r2);
					a2.setProvince(a.getAreaName());
					group.add(a2);
				}
			} else if (r.cityType == 2) {
				AreaEntity a = new AreaEntity(r);
				// Of the cityType 2 records, only these four ids are kept, all in group key 0 with
				// that province label; the rest are left out.
				if (r.cityID == 131 || r.cityID == 132 || r.cityID == 289 || r.cityID == 332) {
					ArrayList group = (ArrayList) groupedCities.get(0);
					if (group == null) {
						group = new ArrayList();
						groupedCities.put(0, group);
					}
					a.setProvince("直辖市");
					group.add(a);
				}
			}
		}

		// 恢复最近历史纪录
		ObjectInputStream oin = null;
		// Any read failure, including a missing file, is logged and leaves recent null, so the
		// list starts without recents. FileNotFoundException must be caught before its superclass
		// IOException, or the code does not compile.
		ArrayList recent = null;
		try {
			oin = new ObjectInputStream(context.openFileInput("baidumap.config"));
			Object data = oin.readObject();
			recent = data != null ? (ArrayList) data : null;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (oin != null) {
				try {
					oin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (recent != null) {
			cityItems.addAll(recent);
			recentCount = recent.size();
		}

		// 拼装城市列表
		for (int i = 0; i < groupedCities.size(); i++) {
			// SparseArray yields keys in ascending order, so group 0 precedes any group with a
			// positive key.
			int key = groupedCities.keyAt(i);
			ArrayList group = (ArrayList) groupedCities.get(key);
			if (group != null) {
				// Each member gets the list size before its group is appended, which is the index
				// of the group's first item. Example: 3 recents and a first group of 4 give id 3,
				// and the next group gets 7.
				for (int j = 0; j < group.size(); j++) {
					((AreaEntity) group.get(j)).setGroupId(cityItems.size());
				}
				cityItems.addAll(group);
			}
		}
		groupedCities.clear();
		groupedCities = null;
	}
	@SuppressLint("NewApi") @Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView name;
		name = new TextView(context);
		// Left padding indents the header text.
		name.setPadding(32, 0, 0, 0);
		// A new TextView is built on every call, and convertView is never reused.
		name.setTextSize(18.0f);
		name.setTextColor(Color.BLACK);
		name.setText(((AreaEntity) cityItems.get(position)).getProvince());

		return name;
	}

	@Override
	public long getHeaderId(int position) {
		// Recents share header id -1 and each group has its own start index, so headers change
		// exactly at group boundaries.
		return cityItems.get(position) != null ? ((AreaEntity) cityItems.get(position)).getGroupId() : 0;
	}

	/**
	 * Copies the leading run of group id -1 into a new list; the entities themselves are still
	 * shared with the adapter.
	 */
	public ArrayList getRecentCities() {
		ArrayList recent = new ArrayList();
		for (AreaEntity item : (ArrayList<AreaEntity>) cityItems) {
			if (item.getGroupId() == -1) {
				recent.add(item);
			} else {
				break;
			}
		}
		return recent;
	}

	public void addRecentCity(AreaEntity item) {
		insertRecent(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Every entry outside the recent run, in list order.
	 */
	public ArrayList getCities() {
		ArrayList list = new ArrayList();
		for (AreaEntity item : (ArrayList<AreaEntity>) cityItems) {
			if (item.getGroupId() != -1) {
				list.add(item);
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return cityItems.size();
	}

	@Override
	public Object getItem(int position) {
		return cityItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_item, parent, false);
			viewHolder = new CityViewHolder();
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.textview);
		    convertView.setTag(viewHolder);
		} else {
			viewHolder = (CityViewHolder)convertView.getTag();
		}
		
		String text = ((AreaEntity)cityItems.get(position)).getAreaName();
		viewHolder.nameView.setText(text);
		
		return convertView;
	}

	@Override
	public void onGetOfflineMapState(int type, int state)
	{
		switch (type) {
		default:
			return;
		}
	}
}

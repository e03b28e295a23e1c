/* Stand-in for the Baidu cloud search's CloudManager: localSearch filters the stations in classpath
   "baidu/stations.txt" by geo table and region (city name), pages them (pageIndex from 0, pageSize) and
   answers the listener on the main thread; a region without stations answers an empty poiList. */
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CityTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudManager {

	private static final int COORD_TYPE_BD09LL = 3;
	private static final long CREATE_TIME = 1420070400L;
	private static CloudManager instance;

	private CloudListener listener;

	private CloudManager() {
	}

	public static synchronized CloudManager getInstance() {
		if (instance == null) {
			instance = new CloudManager();
		}
		return instance;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	public boolean localSearch(LocalSearchInfo info) {
		List<String[]> matches = new ArrayList<String[]>();
		for (String[] row : CityTable.readRows("baidu/stations.txt")) {
			if (Integer.parseInt(row[1].trim()) == info.geoTableId && CityTable.sameName(row[2], info.region)) {
				matches.add(row);
			}
		}
		final CloudSearchResult result = new CloudSearchResult();
		result.total = matches.size();
		int size = Math.max(info.pageSize, 0);
		int from = Math.min(Math.max(info.pageIndex, 0) * size, matches.size());
		int to = Math.min(from + size, matches.size());
		for (String[] row : matches.subList(from, to)) {
			result.poiList.add(toPoi(row));
		}
		// A new Handler each time: the singleton may outlive one main looper (e.g. between tests).
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSearchResult(result, 0);
				}
			}
		});
		return true;
	}

	/** No answer is delivered after this. */
	public void destroy() {
		listener = null;
	}

	/** poi_id,geotable_id,city,title,address,latitude,longitude,vip,poi_type,poi_phone */
	private static CloudPoiInfo toPoi(String[] row) {
		CloudPoiInfo poi = new CloudPoiInfo();
		poi.uid = Integer.parseInt(row[0].trim());
		poi.geotableId = Integer.parseInt(row[1].trim());
		poi.title = row[3].trim();
		poi.address = row[4].trim();
		poi.latitude = Double.parseDouble(row[5].trim());
		poi.longitude = Double.parseDouble(row[6].trim());
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("coord_type", COORD_TYPE_BD09LL);
		extras.put("create_time", CREATE_TIME);
		extras.put("poi_id", row[0].trim());
		extras.put("type", poi.geotableId == 103083 ? "2" : "1");
		putIfSet(extras, "vip", row[7]);
		putIfSet(extras, "poi_type", row[8]);
		putIfSet(extras, "poi_phone", row[9]);
		poi.extras = extras;
		return poi;
	}

	private static void putIfSet(Map<String, Object> extras, String key, String value) {
		if (value.trim().length() > 0) {
			extras.put(key, value.trim());
		}
	}
}

/* Stand-in for the Baidu offline-map SDK's MKOfflineMap: getOfflineCityList() answers the national list from
   the table classpath "baidu/cities.txt" (municipalities as cities, provinces with their cities); nothing is
   downloaded. */
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.CityTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {

	private static final int TYPE_PROVINCE = 1;
	private static final int TYPE_CITY = 2;

	/**
	 * The listener is dropped, so no offline-map events ever reach it, unlike the Baidu SDK, which
	 * reports them to this listener.
	 */
	public boolean init(MKOfflineMapListener listener) {
		return true;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		Map<Integer, MKOLSearchRecord> provinces = new LinkedHashMap<Integer, MKOLSearchRecord>();
		for (CityTable.City city : CityTable.all()) {
			MKOLSearchRecord record = record(city.id, city.name, TYPE_CITY);
			if (city.isMunicipality()) {
				list.add(record);
				continue;
			}
			MKOLSearchRecord province = provinces.get(city.provinceId);
			if (province == null) {
				province = record(city.provinceId, city.province, TYPE_PROVINCE);
				province.childCities = new ArrayList<MKOLSearchRecord>();
				provinces.put(city.provinceId, province);
				list.add(province);
			}
			province.childCities.add(record);
		}
		return list;
	}

	private static MKOLSearchRecord record(int id, String name, int type) {
		MKOLSearchRecord record = new MKOLSearchRecord();
		record.cityID = id;
		record.cityName = name;
		record.cityType = type;
		return record;
	}
}

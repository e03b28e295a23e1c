package com.telrivia.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns CityPicker's address items into the name lists its three wheels show, and remembers the
 * last province and city lists built.
 */
public class AddressPickerHelper {

	private static AddressPickerHelper instance;

	private ArrayList<String> provinceNames = new ArrayList<String>();
	private ArrayList<String> cityNames = new ArrayList<String>();

	public static synchronized AddressPickerHelper getInstance() {
		if (instance == null) {
			instance = new AddressPickerHelper();
		}
		return instance;
	}

	public ArrayList<String> buildProvinceData(List<AddressItem> provinces) {
		provinceNames = names(provinces);
		return provinceNames;
	}

	/** The cities of a province; cityMap maps a province name to its AddressItem list. */
	public ArrayList<String> buildCityData(HashMap<String, List<AddressItem>> cityMap, String province) {
		cityNames = names(cityMap.get(province));
		return cityNames;
	}

	/** The counties of a city; countyMap maps a city name to its AddressItem list. */
	public ArrayList<String> buildCountyData(HashMap<String, List<AddressItem>> countyMap, String city) {
		return names(countyMap.get(city));
	}

	public List<String> getProvinceNames() {
		return provinceNames;
	}

	public List<String> getCityNames() {
		return cityNames;
	}

	private static ArrayList<String> names(List<AddressItem> items) {
		ArrayList<String> names = new ArrayList<String>();
		if (items != null) {
			for (AddressItem item : items) {
				names.add(item.getName());
			}
		}
		return names;
	}
}

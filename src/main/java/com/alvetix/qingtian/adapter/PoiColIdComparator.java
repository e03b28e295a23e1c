package com.alvetix.qingtian.adapter;

import java.util.Comparator;
import java.util.HashMap;

// Orders entries by "colId", largest first.
class PoiColIdComparator implements Comparator {
	final PoiAdapter adapter;

	PoiColIdComparator(PoiAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Both maps need a colId that parses as an int. If the first map lacks the key, both strings
	 * stay null and parseInt throws.
	 */
	public int compareByColId(HashMap hashMap, HashMap hashMap1) {
		String s = null;
		String s1 = null;
		if (hashMap.containsKey("colId")) {
			s = (String) hashMap.get("colId");
			s1 = (String) hashMap1.get("colId");
		}
		int i = Integer.parseInt(s);
		int j = Integer.parseInt(s1);
		// A larger second colId sorts first: 3 vs 7 gives 1. Equal ids return 0.
		return Integer.compare(j, i);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByColId((HashMap) o1,
				(HashMap) o2);
	}

}

package com.alvetix.qingtian.adapter;

import java.util.Comparator;
import java.util.HashMap;

// Orders entries by "colId", largest first.
class ShopComparator implements Comparator {
	final ShopAdapter adapter;

	ShopComparator(ShopAdapter paramShopAdapter) {
		this.adapter = paramShopAdapter;
	}

	/**
	 * Both maps need a colId that parses as an int. A missing key in the first map leaves both
	 * strings null and parseInt throws.
	 */
	public int compareByColId(HashMap paramHashMap,
			HashMap paramHashMap1) {
		int i = 0;
		String str1 = null;
		String str2 = null;

		if (paramHashMap.containsKey("colId")) {
			str1 = (String) paramHashMap.get("colId");
			str2 = (String) paramHashMap1.get("colId");
		}

		i = Integer.parseInt(str1);

		int j = Integer.parseInt(str2);

		// Orders by colId descending. Equal ids return 0: 5 vs 5 gives 0 and 5 vs 9
		// gives 1.
		if (j > i) {
			i = 1;
		} else if (j < i)
			i = -1;
		else
			i = 0;
		return i;
	}

	public int compare(Object paramObject1, Object paramObject2) {
		return compareByColId((HashMap) paramObject1,
				(HashMap) paramObject2);
	}

}

package com.alvetix.qingtian.adapter;

import java.util.Comparator;
import java.util.HashMap;

// Orders entries by "colId", largest first.
class ProductBrandComparator implements Comparator {
	final ProductBrandAdapter adapter;

	ProductBrandComparator(ProductBrandAdapter paramAdapter) {
		this.adapter = paramAdapter;
	}

	/**
	 * Both maps need a colId that parses as an int, or a NumberFormatException is thrown in the
	 * middle of the sort.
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

		// Orders by colId descending. Equal ids return 0: 4 vs 4 gives 0 and 4 vs 6
		// gives 1.
		if (j > i) {
			i = 1;
		} else if (j < i) {
			i = -1;
		} else {
			i = 0;
		}

		return i;
	}

	public int compare(Object paramObject1, Object paramObject2) {
		return compareByColId((HashMap) paramObject1,
				(HashMap) paramObject2);
	}

}

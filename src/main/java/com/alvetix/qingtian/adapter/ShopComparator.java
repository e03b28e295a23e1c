package com.alvetix.qingtian.adapter;

import java.util.Comparator;
import java.util.HashMap;

// Orders entries by "colId", largest first.
class ShopComparator implements Comparator {
	final ShopAdapter adapter;

	ShopComparator(ShopAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Both maps need a colId that parses as an int. A missing key in the first map leaves both
	 * strings null and parseInt throws.
	 */
	public int compareByColId(HashMap first,
			HashMap second) {
		int i = 0;
		String firstColId = null;
		String secondColId = null;

		if (first.containsKey("colId")) {
			firstColId = (String) first.get("colId");
			secondColId = (String) second.get("colId");
		}

		i = Integer.parseInt(firstColId);

		int j = Integer.parseInt(secondColId);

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

	public int compare(Object o1, Object o2) {
		return compareByColId((HashMap) o1,
				(HashMap) o2);
	}

}

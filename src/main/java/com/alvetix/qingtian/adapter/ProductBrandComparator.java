package com.alvetix.qingtian.adapter;

import java.util.Comparator;
import java.util.HashMap;

// Orders entries by "colId", largest first.
class ProductBrandComparator implements Comparator {
	final ProductBrandAdapter adapter;

	ProductBrandComparator(ProductBrandAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Both maps need a colId that parses as an int, or a NumberFormatException is thrown in the
	 * middle of the sort.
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

	public int compare(Object o1, Object o2) {
		return compareByColId((HashMap) o1,
				(HashMap) o2);
	}

}

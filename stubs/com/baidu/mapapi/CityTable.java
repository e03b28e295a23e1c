/* Stand-in helper (not part of the Baidu SDK): the small city table (classpath "baidu/cities.txt") that the
   geocoder, offline-map and location stand-ins share. */
package com.baidu.mapapi;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CityTable {

	public static final class City {
		public final int id;
		public final int provinceId;
		public final String province;
		public final String name;
		public final double latitude;
		public final double longitude;

		City(String[] f) {
			id = Integer.parseInt(f[0].trim());
			provinceId = Integer.parseInt(f[1].trim());
			province = f[2].trim();
			name = f[3].trim();
			latitude = Double.parseDouble(f[4].trim());
			longitude = Double.parseDouble(f[5].trim());
		}

		/** A municipality is its own province. */
		public boolean isMunicipality() {
			return provinceId == 0;
		}
	}

	private static List<City> cities;

	private CityTable() {
	}

	/** Reads a stand-in data file from the class path: non-empty lines not starting with '#', split on commas. */
	public static List<String[]> readRows(String resource) {
		List<String[]> rows = new ArrayList<String[]>();
		InputStream in = CityTable.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalStateException("missing class path resource " + resource);
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					rows.add(line.split(",", -1));
				}
			}
			reader.close();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return rows;
	}

	public static synchronized List<City> all() {
		if (cities == null) {
			List<City> list = new ArrayList<City>();
			for (String[] row : readRows("baidu/cities.txt")) {
				list.add(new City(row));
			}
			cities = Collections.unmodifiableList(list);
		}
		return cities;
	}

	/** "青岛" and "青岛市" name the same city. */
	public static boolean sameName(String a, String b) {
		if (a == null || b == null) {
			return false;
		}
		return strip(a).equals(strip(b));
	}

	private static String strip(String name) {
		name = name.trim();
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	/** The city of that name, or null. */
	public static City byName(String name) {
		for (City city : all()) {
			if (sameName(city.name, name)) {
				return city;
			}
		}
		return null;
	}

	/** The city whose centre is closest to the point. */
	public static City nearest(double latitude, double longitude) {
		City best = null;
		double bestDistance = Double.MAX_VALUE;
		double scale = Math.cos(Math.toRadians(latitude));
		for (City city : all()) {
			double dy = city.latitude - latitude;
			double dx = (city.longitude - longitude) * scale;
			double d = dx * dx + dy * dy;
			if (d < bestDistance) {
				bestDistance = d;
				best = city;
			}
		}
		return best;
	}
}

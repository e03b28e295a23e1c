/* Stand-in for the Baidu offline-map SDK's MKOLSearchRecord: a province (cityType 1, with childCities) or a
   city (cityType 2). */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {

	public int cityID;
	public String cityName;
	public int cityType;
	public ArrayList<MKOLSearchRecord> childCities;
}

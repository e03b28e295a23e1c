/* Stand-in for the Baidu cloud search's CloudPoiInfo: one station row; extras holds coord_type, create_time,
   poi_id, poi_phone, poi_type, vip and type. */
package com.baidu.mapapi.cloud;

import java.util.Map;

public class CloudPoiInfo {

	public int uid;
	public int geotableId;
	public String title;
	public String address;
	public double latitude;
	public double longitude;
	public Map<String, Object> extras;
}

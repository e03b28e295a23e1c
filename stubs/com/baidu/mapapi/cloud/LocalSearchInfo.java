/* Stand-in for the Baidu cloud search's LocalSearchInfo: a search of one geo table in one region (city). */
package com.baidu.mapapi.cloud;

public class LocalSearchInfo {

	public String ak;
	public int geoTableId;
	public int pageIndex;
	public int pageSize = 10;
	public String region;
}

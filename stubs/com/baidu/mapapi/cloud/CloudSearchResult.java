/* Stand-in for the Baidu cloud search's CloudSearchResult: one page of rows and the number of all matches. */
package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchResult {

	public int total;
	public List<CloudPoiInfo> poiList = new ArrayList<CloudPoiInfo>();
}

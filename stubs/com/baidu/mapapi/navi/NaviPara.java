/* Stand-in for the Baidu navigation SDK's NaviPara: start and end of a route. */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviPara {

	public LatLng startPoint;
	public String startName;
	public LatLng endPoint;
	public String endName;
}

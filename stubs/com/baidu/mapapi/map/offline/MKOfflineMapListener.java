/* Stand-in for the Baidu offline-map SDK's listener (the stand-in never downloads, so it is never called). */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

	void onGetOfflineMapState(int type, int state);
}

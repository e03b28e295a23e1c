/*
 * Callback through which the popup's dismiss listener reports the checkbox state for a station
 * index.
 */
package com.alvetix.qingtian.view;

public interface SettingChangeListener {
	public void onSettingChanged(boolean isChecked, int stationIndex);
}

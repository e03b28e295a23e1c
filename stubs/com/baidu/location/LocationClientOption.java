/* Stand-in for the Baidu location SDK's LocationClientOption: the stand-in client only honours the scan
   span (under 1000 ms = one fix per start()/requestLocation(), else one fix every span). */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	int scanSpan;
	boolean openGps;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int timeOut;
	boolean needAddress;
	boolean needDeviceDirect;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}

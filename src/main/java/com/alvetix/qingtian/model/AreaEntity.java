package com.alvetix.qingtian.model;

import java.io.Serializable;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

/**
 * A city of the offline city grid (CutCityActivity). areaCode is the Baidu
 * cityID (-1 for a recent city), groupId the header group (-1 = recent),
 * province the header text. Saved to baidumap.config, so it is Serializable.
 */
public class AreaEntity implements Serializable {

	private String areaName;
	private int areaCode;
	private int groupId;
	private String province;

	public AreaEntity(MKOLSearchRecord record) {
		areaName = record.cityName;
		areaCode = record.cityID;
	}

	public AreaEntity(AreaEntity other) {
		areaName = other.areaName;
		areaCode = other.areaCode;
		groupId = other.groupId;
		province = other.province;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}

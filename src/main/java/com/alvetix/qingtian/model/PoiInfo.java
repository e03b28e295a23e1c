/*
 * Holds one point of interest as strings, a numeric table id and a coordinate pair, all filled
 * through setters. Serialization carries every field, including those with no getter.
 */
package com.alvetix.qingtian.model;

import java.io.Serializable;

/**
 * A gas or repair station (Baidu cloud POI or collected POI). Travels in a Bundle
 * and an Intent, so it is Serializable.
 */
public class PoiInfo implements Serializable {

	private String title;
	private String address;
	/**
	 * coordType, createTime, type and collId have setters only, so they are stored and serialized
	 * but cannot be read back through this class.
	 */
	private String coordType;
	private String createTime;
	private String poiId;
	private String poiPhone;
	private String poiType;
	private String vip;
	private String type;
	private String collId;
	/**
	 * These primitives default to 0 and 0.0 when never set, so an unset position reads as latitude
	 * 0, longitude 0 rather than null.
	 */
	private int geotableId;
	private double latitude;
	private double longitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCoordType(String coordType) {
		this.coordType = coordType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public String getPoiPhone() {
		return poiPhone;
	}

	public void setPoiPhone(String poiPhone) {
		this.poiPhone = poiPhone;
	}

	public String getPoiType() {
		return poiType;
	}

	public void setPoiType(String poiType) {
		this.poiType = poiType;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCollId(String collId) {
		this.collId = collId;
	}

	public int getGeotableId() {
		return geotableId;
	}

	public void setGeotableId(int geotableId) {
		this.geotableId = geotableId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}

/* Stand-in for the Baidu location SDK's BDLocation: one location fix (bd09ll), Parcelable so it can
   travel in an Intent or a Message. */
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private float radius;
	private float direction;
	private int locType;
	private String time;
	private String province;
	private String city;
	private String district;
	private String addrStr;

	public BDLocation() {
	}

	private BDLocation(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
		radius = in.readFloat();
		direction = in.readFloat();
		locType = in.readInt();
		time = in.readString();
		province = in.readString();
		city = in.readString();
		district = in.readString();
		addrStr = in.readString();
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

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** Sets the address parts; the full address is province + city + district (a municipality once). */
	public void setAddress(String province, String city, String district) {
		this.province = province;
		this.city = city;
		this.district = district;
		String head = province == null || province.equals(city) ? "" : province;
		this.addrStr = head + (city == null ? "" : city) + (district == null ? "" : district);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeFloat(radius);
		out.writeFloat(direction);
		out.writeInt(locType);
		out.writeString(time);
		out.writeString(province);
		out.writeString(city);
		out.writeString(district);
		out.writeString(addrStr);
	}

	public static final Parcelable.Creator<BDLocation> CREATOR = new Parcelable.Creator<BDLocation>() {
		@Override
		public BDLocation createFromParcel(Parcel in) {
			return new BDLocation(in);
		}

		@Override
		public BDLocation[] newArray(int size) {
			return new BDLocation[size];
		}
	};
}

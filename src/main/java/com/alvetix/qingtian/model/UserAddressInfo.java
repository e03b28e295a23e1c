/*
 * Serializable, mutable holder for one delivery address: an id, the recipient, a phone number and
 * the province, city, district and street parts, all as strings.
 */
package com.alvetix.qingtian.model;

import java.io.Serializable;

public class UserAddressInfo implements Serializable {
	/**
	 * Identifies the address record; nothing here checks that it is set or unique.
	 */
	private String addressId;
	private String recPerson;
	private String mobile;
	private String province;//省
	private String city;//市
	private String country;//区
	private String address;//详细地址

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getRecPerson() {
		return recPerson;
	}

	public void setRecPerson(String recPerson) {
		this.recPerson = recPerson;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Concatenates every field in declaration order, and a null field appears as the text "null";
	 * mobile and address are included, so logging the result writes them out.
	 */
	@Override
	public String toString() {
		return "UserAddressInfo [addressId=" + addressId + ", recPerson="
				+ recPerson + ", mobile=" + mobile + ", province=" + province
				+ ", city=" + city + ", country=" + country + ", address="
				+ address + "]";
	}

}

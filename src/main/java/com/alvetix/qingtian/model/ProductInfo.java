/*
 * Holds fifteen strings with plain accessors. Three extra getters read existing fields under other
 * names: getDriverId reads shopName, getTruckId reads shopAddress and getTeamId reads phone. A
 * value set through setShopName therefore also changes what getDriverId returns. Nothing is
 * copied, parsed or checked, and unset fields read as null.
 */
package com.alvetix.qingtian.model;

import java.io.Serializable;

/**
 * Fleet data held in generic fields (MyMotorcadeActivity): an invited driver
 * (shopName = inviteId, shopLogo = name, shopAddress = mobile, phone = state) or
 * the driver's own team/invitation info. getDriverId/getTruckId/getTeamId read
 * the invited driver's inviteId/mobile/state, as appCarsRemoveInvite takes them.
 */
public class ProductInfo implements Serializable {

	/**
	 * Read back under two names, getShopName and getDriverId; there is no separate driver id
	 * field, so an object filled without setShopName gives a null driver id.
	 */
	private String shopName;
	private String shopLogo;
	/**
	 * Read back by getShopAddress and getTruckId alike, so both change together.
	 */
	private String shopAddress;
	/**
	 * Read back by getPhone and getTeamId alike; for an invited driver it carries the state rather
	 * than a phone number.
	 */
	private String phone;
	private String openTime;
	private String category;
	private String area;
	private String rating;
	private String image;
	private String tag;
	private String model;
	private String brand;
	private String color;
	private String size;
	private String weight;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getDriverId() {
		return shopName;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getTruckId() {
		return shopAddress;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTeamId() {
		return phone;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}

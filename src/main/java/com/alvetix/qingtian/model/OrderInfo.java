/*
 * Serializable, mutable holder for an order's fields, every one kept as a String with no parsing
 * or validation. The fields are package-private, so other classes in this package can read or
 * write them directly as well as through the accessors. No serialVersionUID is declared, so Java
 * derives one from the class shape, and adding or removing a field makes earlier serialized
 * instances unreadable.
 */
package com.alvetix.qingtian.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	String orderId;
	String title;
	String content;
	String driveCode;
	String status;
	/**
	 * inviteId, remark and address have setters but no getters, so code outside this package can
	 * set them but not read them back.
	 */
	String inviteId;
	String remark;
	String name;
	String type;
	/**
	 * The amount stays text, so "12.50" is kept exactly as given; any arithmetic must parse it
	 * first.
	 */
	String amount;
	String date;
	String address;
	String city;
	String province;
	String mobile;
	/**
	 * createTime and updateTime are plain strings with no enforced format, so comparing them as
	 * text orders them correctly only when every value shares one fixed-width format.
	 */
	String createTime;
	String updateTime;

	String note;
	String imageUrl;
	String category;
	String description;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDriveCode() {
		return driveCode;
	}

	public void setDriveCode(String driveCode) {
		this.driveCode = driveCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCity() {
		return city;
	}

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}

	public String getProvince() {
		return province;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAmount() {
		return amount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate() {
		return date;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNote() {
		return note;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCategory() {
		return category;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDescription() {
		return description;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}

/*
 * Holds user fields plus four short getters (getX, getY, getT, getS) that return city, province,
 * sex and birthday. One object thus serves as the location record: longitude goes in through
 * setCity, latitude through setProvince and time through setSex. Nothing converts types, so
 * coordinates and time stay strings.
 */
package com.alvetix.qingtian.model;

/**
 * A location record kept in LocateDao and uploaded as JSON. Columns x/y/t/s hold
 * city (longitude), province (latitude), sex (time) and birthday, so getX/getY/
 * getT/getS read those fields.
 */
public class UserDetail {

	private int status;
	/**
	 * userId and level are ints, so unset they read 0 rather than null, unlike the string fields.
	 */
	private int userId;
	private String message;
	private String userName;
	private String nickname;
	private int level;
	private String phone;
	private String email;
	private String avatar;
	/**
	 * Doubles as the x column: getX returns it, so a location record sets its longitude here with
	 * setCity.
	 */
	private String city;
	/**
	 * Doubles as the y column through getY, so a location record sets its latitude with
	 * setProvince.
	 */
	private String province;
	/**
	 * Doubles as the t column through getT; any string is accepted, so the time format is whatever
	 * the caller writes.
	 */
	private String sex;
	/**
	 * Doubles as the s column through getS.
	 */
	private String birthday;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getX() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getY() {
		return province;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getT() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getS() {
		return birthday;
	}
}

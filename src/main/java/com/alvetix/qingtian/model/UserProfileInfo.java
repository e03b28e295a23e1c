/*
 * Serializable, mutable holder for a user's profile: identity, contact, work, emergency contact,
 * income, account times, bank and avatar details. Every field is a private String with no parsing
 * or validation, so dates, income and phone numbers keep whatever text they are given. None of the
 * fields is transient, so default serialization writes all of them, including idCard, bankName and
 * bankCardNo. No serialVersionUID is declared, so Java computes one from the class shape, and
 * adding or removing a field breaks the reading of objects serialized earlier.
 */
package com.alvetix.qingtian.model;

import java.io.Serializable;

public class UserProfileInfo implements Serializable {
	private String realName;
	private String sex;
	private String birthday;
	private String email;

	private String nation;
	private String education;
	private String occupation;
	private String company;
	private String workPhone;
	private String homeAddress;
	private String postCode;
	/**
	 * The emergency contact's name and phone are two independent fields, and nothing keeps them in
	 * step.
	 */
	private String emergencyContact;
	private String emergencyPhone;
	/**
	 * Income is text, so "5000" and "5000-8000" are both accepted; callers must parse it
	 * themselves.
	 */
	private String monthlyIncome;
	private String maritalStatus;

	private String hobby;
	private String idCard;
	private String remark;
	/**
	 * registerTime and lastLoginTime are strings, so ordering them as text is correct only when
	 * every value uses the same fixed-width format.
	 */
	private String registerTime;
	private String lastLoginTime;

	private String bankName;
	/**
	 * The card number is held as a String so leading zeros and long digit runs survive unchanged,
	 * which a numeric type would not keep.
	 */
	private String bankCardNo;
	private String avatarUrl;

	public String getEmergencyPhone() {
		return emergencyPhone;
	}

	public void setEmergencyPhone(String emergencyPhone) {
		this.emergencyPhone = emergencyPhone;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getMonthlyIncome() {
		return monthlyIncome;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setMonthlyIncome(String monthlyIncome) {
		this.monthlyIncome = monthlyIncome;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getCompany() {
		return company;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getEmergencyContact() {
		return emergencyContact;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmergencyContact(String emergencyContact) {
		this.emergencyContact = emergencyContact;
	}

	public String getNation() {
		return nation;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getRealName() {
		return realName;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getEducation() {
		return education;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getHobby() {
		return hobby;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRemark() {
		return remark;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}

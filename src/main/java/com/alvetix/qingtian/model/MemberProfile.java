/*
 * A Serializable bag of string fields, each null until its setter runs, with no checks or
 * defaults. Several getters read another field under a second name, so a bill-side getter returns
 * whatever the matching profile-side setter last stored.
 */
package com.alvetix.qingtian.model;

import java.io.Serializable;

/**
 * A bill (QRcode scan reply, appBillInfo) or a bill row (Billfragment), held in
 * generic fields. The pay screens read some fields under the bill's own names:
 * getBillId/getBillNo = title (billId), getAmount = nickname (amount),
 * getMaxDeductAmount = company (useBalance), getCardNo = bankName (offlinePay).
 * code stays null for an item row (OrderAdapter).
 */
public class MemberProfile implements Serializable {

	/**
	 * Read by getTitle, getBillId and getBillNo, so these three always return the same value.
	 */
	private String title;
	private String content;
	/**
	 * Read by getNickname and getAmount; the amount stays the text that was set, with no parsing.
	 */
	private String nickname;
	private String sex;
	private String score;
	private String icon;
	private String birthday;
	private String idCard;
	/**
	 * Read by getCompany and getMaxDeductAmount.
	 */
	private String company;
	/**
	 * Read by getBankName and getCardNo; bankCard is a separate field that getCardNo does not
	 * read.
	 */
	private String bankName;
	private String bankCard;
	private String header;
	private String remark;
	/**
	 * Has a setter but no getter here, so it cannot be read back through this class.
	 */
	private String tag;
	private String email;
	private String mobile;
	private String cover;
	private String level;
	private String avatar;
	private String realName;
	private String summary;
	private String code;
	private String token;
	/**
	 * Like tag, it has a setter only.
	 */
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * There is no setBillId, so the bill id changes only through setTitle.
	 */
	public String getBillId() {
		return title;
	}

	public String getBillNo() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAmount() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getMaxDeductAmount() {
		return company;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * There is no setCardNo; setBankName is the only way to change what this returns.
	 */
	public String getCardNo() {
		return bankName;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

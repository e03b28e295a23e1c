/*
 * Plain mutable holder of eleven string fields, each null until its setter runs; nothing is
 * checked or derived here.
 */
package com.alvetix.qingtian.model;

/**
 * The fleet (team) info of MyMotorcadeActivity in generic fields: id = carsId,
 * code = company, type = province, status = address; the rest hold paging values.
 */
public class ExchangeRecord {

	private String id;
	private String code;
	private String type;
	/**
	 * count, amount, createTime, updateTime, operator, note and channel have setters only, so they
	 * are stored but no getter here returns them.
	 */
	private String count;
	private String amount;
	private String status;
	private String createTime;
	private String updateTime;
	private String operator;
	private String note;
	private String channel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A second getter for id; setId changes what both getId and this return.
	 */
	public String getCarsId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Returns whatever setStatus stored; no codes are mapped here.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}

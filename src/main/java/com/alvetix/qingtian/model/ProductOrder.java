/*
 * Holds one order row as seven strings with a getter and setter each; no value is parsed, so date,
 * status and count stay as given and unset fields read as null. It does not implement
 * Serializable, unlike ProductDetail.
 */
package com.alvetix.qingtian.model;

/**
 * One exchange order of the mall (order list row). producName is spelt as the
 * callers spell it.
 */
public class ProductOrder {

	private String orderId;
	private String orderNum;
	private String exchangeDate;
	private String orderStatus;
	private String productImage;
	/**
	 * Callers use getProducName/setProducName, so renaming this means renaming both accessors and
	 * each caller.
	 */
	private String producName;
	private String productNum;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getExchangeDate() {
		return exchangeDate;
	}

	public void setExchangeDate(String exchangeDate) {
		this.exchangeDate = exchangeDate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getProducName() {
		return producName;
	}

	public void setProducName(String producName) {
		this.producName = producName;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}
}

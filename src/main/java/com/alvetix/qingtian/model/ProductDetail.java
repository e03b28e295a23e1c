/*
 * Holds one mall row as plain strings plus an int group flag, with a getter and setter per field.
 * Several fields also take a short-named setter, and the id a short getter, that reads or writes
 * the same field, so a value set either way is read back by both. Nothing is parsed or checked:
 * points and counts stay text, and any field left unset reads as null.
 */
package com.alvetix.qingtian.model;

import java.io.Serializable;

/**
 * One product of the coin mall. Rows of the mixed list are titles (groupId 1,
 * groupTitle) or products (groupId 0). AllProductFrag fills the short names
 * (setId, setImage, ...) and the other screens the long ones (setProductId, ...):
 * both names answer the same field.
 */
public class ProductDetail implements Serializable {

	/**
	 * Backs both getId/setId and getProductId/setProductId: setId("7") followed by getProductId()
	 * gives "7".
	 */
	private String productId;
	private String productImage;
	private String productName;
	/**
	 * Kept as text whether written by setPoint or setProductPoint, so a caller that compares or
	 * adds points must parse it first.
	 */
	private String productPoint;
	private String productBrand;
	/**
	 * From here down, fields have only the long-named accessors; no short alias writes them.
	 */
	private String productCategory;
	private String productDirc;
	private String productNum;
	private String collectTimes;
	private String monthExchange;
	private String collectionStatus;
	private String groupTitle;
	/** 0 = product row, 1 = title row */
	private int groupId;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * The only short-name getter: image, name, point and brand have short setters, but are read
	 * back through their long getters.
	 */
	public String getId() {
		return productId;
	}

	public void setId(String productId) {
		this.productId = productId;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public void setImage(String productImage) {
		this.productImage = productImage;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setName(String productName) {
		this.productName = productName;
	}

	public String getProductPoint() {
		return productPoint;
	}

	public void setProductPoint(String productPoint) {
		this.productPoint = productPoint;
	}

	public void setPoint(String productPoint) {
		this.productPoint = productPoint;
	}

	public String getProductBrand() {
		return productBrand;
	}

	public void setProductBrand(String productBrand) {
		this.productBrand = productBrand;
	}

	public void setBrand(String productBrand) {
		this.productBrand = productBrand;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}

	public String getProductDirc() {
		return productDirc;
	}

	public void setProductDirc(String productDirc) {
		this.productDirc = productDirc;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getCollectTimes() {
		return collectTimes;
	}

	public void setCollectTimes(String collectTimes) {
		this.collectTimes = collectTimes;
	}

	public String getMonthExchange() {
		return monthExchange;
	}

	public void setMonthExchange(String monthExchange) {
		this.monthExchange = monthExchange;
	}

	public String getCollectionStatus() {
		return collectionStatus;
	}

	public void setCollectionStatus(String collectionStatus) {
		this.collectionStatus = collectionStatus;
	}

	public int getGroupId() {
		return groupId;
	}

	/**
	 * Being an int, groupId starts at 0, so a new object counts as a product row until
	 * setGroupId(1) marks it a title; any other value is stored as given.
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	/**
	 * Independent of groupId: setting a title leaves groupId unchanged, so a title row needs both
	 * calls.
	 */
	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}
}

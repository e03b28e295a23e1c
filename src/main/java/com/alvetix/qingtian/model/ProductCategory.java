/*
 * Holds three strings (an id, an image and a name) as a serializable bean with a getter and setter
 * for each; nothing is checked or derived, and unset fields read as null.
 */
package com.alvetix.qingtian.model;

import java.io.Serializable;

/**
 * A product brand of the mall (appProductBrand row).
 */
public class ProductCategory implements Serializable {

	private String brandId;
	private String brandImage;
	private String brandName;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandImage() {
		return brandImage;
	}

	public void setBrandImage(String brandImage) {
		this.brandImage = brandImage;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}

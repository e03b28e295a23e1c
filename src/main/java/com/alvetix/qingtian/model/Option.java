package com.alvetix.qingtian.model;

/**
 * One choice of a filter list (BackShopActivity): name is the id sent to the
 * server, value the text shown.
 */
public class Option {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

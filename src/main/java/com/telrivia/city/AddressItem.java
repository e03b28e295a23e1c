package com.telrivia.city;

/**
 * A province, city or county of the address picker: the name shown and the value picked (the
 * same text in CityPicker).
 */
public class AddressItem {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * Serializable holder for a single string key and its string value, both package-visible and
 * mutable.
 */
package com.alvetix.qingtian.model;

import java.io.Serializable;

public class KeyValueInfo implements Serializable {
	String key;
	String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}

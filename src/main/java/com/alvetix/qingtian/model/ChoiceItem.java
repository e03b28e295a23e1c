package com.alvetix.qingtian.model;

/**
 * One user level of UserLevelActivity: label = level, flags = the rights it has,
 * value = exp.
 */
public class ChoiceItem {

	private String label;
	private boolean[] flags;
	private String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean[] getFlags() {
		return flags;
	}

	public void setFlags(boolean[] flags) {
		this.flags = flags;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

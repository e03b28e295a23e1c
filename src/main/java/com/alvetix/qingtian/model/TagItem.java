package com.alvetix.qingtian.model;

/**
 * One novice-task row (SectionedHeaderAdapter): gender is the section letter,
 * icon the section icon, tag the row text, label the server key, uri "0"/"1"
 * (not done / done).
 */
public class TagItem {

	private char gender;
	private String icon;
	private String tag;
	private String label;
	private String uri;

	public char getGender() {
		return gender;
	}

	public void setGender(char gender) {
		this.gender = gender;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}

package com.alvetix.qingtian.model;

/**
 * One activity image of the home list ("ka" in appHomePage).
 */
public class HomeActivityBean {

	private String actId;
	private String actImage;
	private int actVis;

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getActImage() {
		return actImage;
	}

	public void setActImage(String actImage) {
		this.actImage = actImage;
	}

	public void setActVis(int actVis) {
		this.actVis = actVis;
	}
}

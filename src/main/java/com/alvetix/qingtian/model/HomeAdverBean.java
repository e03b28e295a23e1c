package com.alvetix.qingtian.model;

/**
 * One banner advert of the home page ("ja" in appHomePage). Index 0 of the
 * banner list is a local placeholder for the shake page.
 */
public class HomeAdverBean {

	private String adverActId;
	private String adImage;
	private int adVis;

	public String getAdverActId() {
		return adverActId;
	}

	public void setAdverActId(String adverActId) {
		this.adverActId = adverActId;
	}

	public String getAdImage() {
		return adImage;
	}

	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}

	public void setAdVis(int adVis) {
		this.adVis = adVis;
	}
}

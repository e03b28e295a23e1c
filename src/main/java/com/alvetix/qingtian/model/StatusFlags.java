package com.alvetix.qingtian.model;

/**
 * Grouping flags of one coin/exchange record row (DateUtils): sign = show the
 * year, finish = the row opens a new month; msgCount holds the record's index.
 */
public class StatusFlags {

	private int msgCount;
	private boolean sign;
	private boolean finish;

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public boolean isSign() {
		return sign;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}
}

package com.alvetix.qingtian.model;

/**
 * The user flags of the home page ("pa"[0] in appHomePage): unread message count,
 * signed in today, novice tasks finished.
 */
public class HomeOtherBean {

	private int msgCount;
	private boolean sign;
	private boolean finish;

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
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

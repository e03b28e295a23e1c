/*
 * Four list-loading states: load error, too few items, more available, and end of list reached.
 */
package com.alvetix.qingtian.fragment;

public enum MessageState {
	/**
	 * 加载出错状态
	 */
	MESSAGE_STATE_ERROR,
	/**
	 * 加载的数量不足的状态
	 */
	MESSAGE_STATE_EMPTY,
	/**
	 * 还有更多的状态
	 */
	MESSAGE_STATE_MORE,
	/**
	 * 已到达底部，没有更多的消息了
	 */
	MESSAGE_STATE_FULL
}

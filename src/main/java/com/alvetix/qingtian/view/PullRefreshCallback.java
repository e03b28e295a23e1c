/*
 * Argument-free callbacks that mark the start and the end of a pull-to-refresh.
 */
package com.alvetix.qingtian.view;

public interface PullRefreshCallback {
    /**
     * 刷新开始
     */
    void onRefresh();

    /**
     * 刷新结束
     */
    void onRefreshFinished();
}

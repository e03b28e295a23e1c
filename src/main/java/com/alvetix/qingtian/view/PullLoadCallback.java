/*
 * Argument-free callbacks that mark the start and the end of loading more items.
 */
package com.alvetix.qingtian.view;

public interface PullLoadCallback {
    /**
     * 加载开始
     */
    void onLoadMore();

    /**
     * 加载完毕
     */
    void onLoadFinished();
}

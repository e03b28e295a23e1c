package com.alvetix.qingtian.fragment2;

import android.support.v4.app.Fragment;

/**
 * 碎片回调监听器
 */
public interface FragmentCallback {
    /**
     * 该接口实现1个方法 参数包括：fragment节点上的Fragment 和 该Fragment的名称
     * @param getFragment
     * @param fragmentTag
     */
	public void onResult(Fragment getFragment, String fragmentTag);
}

package com.alvetix.qingtian.fragment;

import com.alvetix.qingtian.view.SettingChangeListener;

class MyCollectItemRemoveListener implements SettingChangeListener {

    final MyCollectFragment fragment;

    MyCollectItemRemoveListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSettingChanged(boolean off, int position) {
        // Only when off is false is the row at position removed from the adapter.
        if (!off) {
            fragment.removeItem(position);
        }
    }
}

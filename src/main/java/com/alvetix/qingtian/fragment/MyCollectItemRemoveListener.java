package com.alvetix.qingtian.fragment;

import com.alvetix.qingtian.view.SettingChangeListener;

class MyCollectItemRemoveListener implements SettingChangeListener {

    final MyCollectFragment fragment;

    MyCollectItemRemoveListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSettingChanged(boolean isChecked, int position) {
        // Only when isChecked is false (the station is no longer collected) is the row at
        // position removed from the adapter.
        if (!isChecked) {
            fragment.removeItem(position);
        }
    }
}

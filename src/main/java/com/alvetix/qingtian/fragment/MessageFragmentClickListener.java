/*
 * Click handler that asks MessageFragment to load its list again with whatever page and reloadFlag
 * are currently set.
 */
package com.alvetix.qingtian.fragment;

import android.view.View;

class MessageFragmentClickListener implements View.OnClickListener {

    final MessageFragment fragment;

    MessageFragmentClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadList();
    }
}

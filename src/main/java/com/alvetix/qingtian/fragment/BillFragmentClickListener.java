/*
 * Click handler that ignores the clicked view and asks the owning Billfragment to reload its data.
 */
package com.alvetix.qingtian.fragment;

import android.view.View;

class BillFragmentClickListener implements View.OnClickListener {

    final Billfragment fragment;

    BillFragmentClickListener(Billfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload();
    }
}

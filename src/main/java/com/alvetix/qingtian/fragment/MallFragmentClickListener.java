/*
 * Click handler that shows the fragment's loading dialog, then requests the order list for the
 * fragment's current page with the fixed arguments 20 and 8.
 */
package com.alvetix.qingtian.fragment;

import android.view.View;

class MallFragmentClickListener implements View.OnClickListener {

    final Mallfragment fragment;

    MallFragmentClickListener(Mallfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.progressDialog.showLoading();
        fragment.requester.queryOrderList(fragment.getActivity(), fragment.page,
                20, 8);
    }
}

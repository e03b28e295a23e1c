/*
 * Dialog button handler for GoodsDetailActivity whose click only dismisses the dialog. The
 * activity it holds is not changed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class GoodsDetailDismissListener implements DialogInterface.OnClickListener {

    final GoodsDetailActivity activity;

    GoodsDetailDismissListener(GoodsDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

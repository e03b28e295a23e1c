/*
 * Dialog button of ExchangeQtCoinsActivity that closes the dialog and opens the photo menu through
 * CommonUtil.showPopupWindow, passing photoPlaceholder and photoMenu.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alvetix.qingtian.util.CommonUtil;

class ExchangeQtCoinsVisibilityClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsVisibilityClickListener(ExchangeQtCoinsActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The delete button is shown only when a photo path is set, so an empty slot offers no
        // delete.
        if (activity.photoPath != null) {
            activity.deletePhotoButton.setVisibility(View.VISIBLE);
        } else {
            activity.deletePhotoButton.setVisibility(View.GONE);
        }
        CommonUtil.showPopupWindow(activity, activity.photoPlaceholder, activity.photoMenu);

    }

}

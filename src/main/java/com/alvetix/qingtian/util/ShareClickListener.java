/*
 * Routes taps in the share popup to ShareHelper. Each of the four share items dismisses the popup,
 * then calls shareTo with 1 for QQ, 2 for WeChat friends, 3 for WeChat Moments or 4 for SMS. Both
 * cancel IDs dismiss the popup and unregister any pending SMS observer.
 */
package com.alvetix.qingtian.util;

import android.view.View;

import com.alvetix.qingtian.R;

class ShareClickListener implements View.OnClickListener {

    private final ShareHelper shareHelper;

    ShareClickListener(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 分享给QQ好友
            case R.id.tv_billQuery:
                // Dismissing first closes the popup before another app or activity opens.
                this.shareHelper.popupMenu.dismiss();
                this.shareHelper.shareTo(1);
                break;
            // 分享给微信好友
            case R.id.tv_findCompany:
                this.shareHelper.popupMenu.dismiss();
                this.shareHelper.shareTo(2);
                break;

            // 分享给微信朋友圈
            case R.id.tv_MyCollect:
                this.shareHelper.popupMenu.dismiss();
                this.shareHelper.shareTo(3);
                break;

            // 分享给手机号码短信
            case R.id.tv_my_account:
                this.shareHelper.popupMenu.dismiss();
                this.shareHelper.shareTo(4);
                break;

            // 取消分享
            case R.id.menu_cancel_btn:
            case R.id.menu_switch_cityRelative:
                this.shareHelper.popupMenu.dismiss();
                // The observer is nulled after unregistering, so a later cancel or SmsHandler
                // skips it instead of unregistering it twice.
                if (this.shareHelper.smsObserver!= null) {
                    this.shareHelper.context.getContentResolver().unregisterContentObserver(
                            this.shareHelper.smsObserver);
                    this.shareHelper.smsObserver = null;
                }
                break;
            default:
                break;
        }
    }

}

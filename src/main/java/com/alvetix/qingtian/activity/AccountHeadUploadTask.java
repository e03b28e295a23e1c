/*
 * Uploads the image chosen in AccountManager to one of two account endpoints. The endpoint, the
 * extra form field and the client call all follow from imageType. It then reads the JSON reply and
 * reports the outcome through uiHandler messages or a posted Runnable, so screen updates run on
 * the handler's thread whichever thread runs the task. It reads imageType and imageFile from the
 * manager and writes the server message into cachedValue. The stored token and account id go into
 * every request.
 */
package com.alvetix.qingtian.activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.widget.Toast;

import com.alvetix.qingtian.util.AccountPrefs;

class AccountHeadUploadTask implements Runnable {
    final AccountManager accountManager;

    AccountHeadUploadTask(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void run() {
        String accountUrl;
        // Both credentials come from stored preferences and are added to the form parameters of
        // whichever upload branch runs.
        String tokenApp = AccountPrefs.getToken(this.accountManager);
        String accountId = AccountPrefs.getAccountId(this.accountManager);
        HashMap<String, String> params = new HashMap();
        params.put("tokenApp", tokenApp);
        params.put("accountId", accountId);
        String result = null;
        try {
            // Only the imageType values head, driveImg1 and driveImg2 trigger an upload. Any other
            // value leaves result null, so the task ends without sending a message.
            if (this.accountManager.imageType.equals("head")) {
                params.put("newTaskType", "1");
                accountUrl = "https://www.cargoapp.example/atlas/app/appEditAccountHead";
                result = this.accountManager.apiClient.uploadFile(this.accountManager.imageFile, accountUrl, params);
            } else if (this.accountManager.imageType.equals("driveImg1")) {
                params.put("driveImg1", "1");
                accountUrl = "https://www.cargoapp.example/atlas/app/appEditAccountDriveImg";
                // The two driveImg cases share one endpoint. They differ only in the form field
                // added and in the imageType passed to the client as an extra argument.
                result = this.accountManager.apiClient.uploadFileWithField(this.accountManager.imageFile, accountUrl, params, this.accountManager.imageType);
            } else if (this.accountManager.imageType.equals("driveImg2")) {
                params.put("driveImg2", "2");
                accountUrl = "https://www.cargoapp.example/atlas/app/appEditAccountDriveImg";
                result = this.accountManager.apiClient.uploadFileWithField(this.accountManager.imageFile, accountUrl, params, this.accountManager.imageType);
            }
            if (result != null) {
                JSONObject json = new JSONObject(result);
                // getString throws if status is missing. That lands in the catch below and posts
                // the failure toast.
                String status = json.getString("status");
                // Only statuses 1 and -1 are acted on. Any other status ends the task without a
                // message or toast.
                if ("1".equals(status)) {
                    if (!json.isNull("message")) {
                        // A non-null message is stored on the manager before any handler message
                        // is sent, so it is already in place when those messages are handled.
                        this.accountManager.cachedValue = json.getString("message");
                    }
                    if (this.accountManager.imageType.equals("head")) {
                        this.accountManager.uiHandler.sendEmptyMessage(1);
                        JSONObject jsonObj = json.getJSONObject("data");
                        if (jsonObj != null) {
                            String isUP = jsonObj.getString("isLevelUp");
                            if ("1".equals(isUP)) {
                                String level = jsonObj.getString("level");
                                int newLevel = 0;
                                try {
                                    // A level that fails to parse falls back to 2. For example "3"
                                    // gives 3, while "abc" gives 2.
                                    newLevel = Integer.parseInt(level);
                                } catch (Exception e) {
                                    newLevel = 2;
                                }
                                if (this.accountManager.imageType.equals("head")) {
                                } else if (this.accountManager.imageType.equals("first")) {
                                    this.accountManager.uiHandler.sendEmptyMessage(10);
                                } else if (this.accountManager.imageType.equals("two")) {
                                    this.accountManager.uiHandler.sendEmptyMessage(11);
                                }
                                // the level-up dialog is shown on the UI thread, after message 1
                                this.accountManager.uiHandler.obtainMessage(4, newLevel, 0).sendToTarget();
                            }
                        }
                    } else if (this.accountManager.imageType.equals("driveImg1")) {
                        // Image uploads other than head send message 10 or 11 instead of 1, and
                        // their replies are never read for level-up data.
                        this.accountManager.uiHandler.sendEmptyMessage(10);
                    } else if (this.accountManager.imageType.equals("driveImg2")) {
                        this.accountManager.uiHandler.sendEmptyMessage(11);
                    }
                } else if ("-1".equals(status)) {
                    // Status -1 clears the stored token before message 3 is sent, so the handler
                    // runs after the token is gone.
                    AccountPrefs.clearToken(this.accountManager.getApplicationContext());
                    this.accountManager.uiHandler.sendEmptyMessage(3);
                }
            }
        } catch (Exception e2) {
            // Network or JSON failures are printed and reported to the user.
            e2.printStackTrace();
            // The toast is posted through uiHandler so it is shown on that handler's thread, not
            // on whatever thread runs this task.
            this.accountManager.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(accountManager, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

package com.alvetix.qingtian.activity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.widget.Toast;

import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogHelper;

/**
 * Uploads the chosen head image with newTaskType "1" and acts on the response's status field.
 */
class GreenHandTaskHeadUploadTask implements Runnable {

    private final File file;
    final GreenHandTaskActivity activity;

    GreenHandTaskHeadUploadTask(GreenHandTaskActivity activity, File file){
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        //上传用户头像图片
        String token = AccountPrefs.getToken(activity);
        String accountId = AccountPrefs.getAccountId(activity);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tokenApp", token);
        params.put("accountId", accountId);
        params.put("newTaskType", "1");

        try {
            final String responseBody = activity.taskService.uploadFile(file, "https://www.app-server.example/atlas/app/appEditAccountHead", params);
            // A null response is dropped without any feedback. The reply is acted on on the UI
            // thread, as it may show dialogs and reloads the list.
            if(responseBody != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleReply(responseBody);
                    }
                });
            }
        } catch (Exception e) {
            // Any upload failure is printed and reported to the user.
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void handleReply(String responseBody) {
        try {
                JSONObject rawObject = new JSONObject(responseBody);
                String status = rawObject.getString("status");

                // Status "1" may show a level-up dialog and then reloads the task list. Status
                // "-1" clears the token and shows the retry dialog. Any other status does nothing.
                if("1".equals(status)){
                    JSONObject dataObject = rawObject.getJSONObject("data");

                    if(dataObject != null){
                        if("1".equals(dataObject.getString("isLevelUp"))){

                            String newLevel = dataObject.getString("level");
                            // A non-integer level is swallowed, and the list still reloads.
                            try{
                                int level = Integer.parseInt(newLevel);
                                DialogHelper dialogHelper = new DialogHelper(activity);
                                dialogHelper.showMessageDialog(level, 4);
                            }catch(Exception e){
                            }
                        }
                    }

                    activity.taskService.queryNewTask(activity, activity.taskCode7);
                    activity.loadingDialog.showLoading();

                }else if(status.equals("-1")){
                    AccountPrefs.clearToken(activity);
                    activity.showRetryDialog();
                }
        } catch (Exception e) {
            // A JSON failure is only printed.
            e.printStackTrace();
        }
    }
}

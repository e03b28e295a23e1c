/*
 * Main-thread handler that applies upload results and account prompts to the AccountManager
 * screen, keyed on msg.what. Codes 1, 10 and 11 each log an analytics event, toast the activity's
 * cachedValue, decode the shared imageFile into the head image or one of the two driver images,
 * and then delete that file. Code 4 opens the level-up message dialog with msg.arg1, and code 3
 * shows the relogin dialog. Any other code is ignored.
 */
package com.alvetix.qingtian.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.util.CommonUtil;

class UploadHandler extends Handler {
    final AccountManager activity;

    UploadHandler(AccountManager accmng) {
        activity = accmng;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 1: {
	        	MobclickAgent.onEvent(activity, "UploadHead");
	        	Toast.makeText(activity, activity.cachedValue, Toast.LENGTH_SHORT)
	                .show();
	        	// Concatenating with "" turns the File into its path string for decodeFile. The
	        	// file is deleted only after its bitmap has been decoded and set.
	        	Bitmap bitmap = BitmapFactory.decodeFile("" + activity.imageFile);
	        	// Only the head image is cropped round; the driver images are shown as decoded.
	        	bitmap = CommonUtil.toRoundBitmap(bitmap);
	        	activity.headImage.setImageBitmap(bitmap);
	        	activity.headImage.invalidate();
	        	activity.imageFile.delete();
	            break;
	        }
	        case 4: {
	            activity.levelUpHelper.showMessageDialog(msg.arg1, 4);
	            break;
	        }
	        case 3: {
	            activity.showReloginDialog();
	            break;
	        }
            case 10: {
                MobclickAgent.onEvent(activity, "UploadDriverImage1");
                Toast.makeText(activity, activity.cachedValue, Toast.LENGTH_SHORT)
                    .show();
                Bitmap bitmap = BitmapFactory.decodeFile("" + activity.imageFile);
                activity.driveImage1.setImageBitmap(bitmap);
                activity.driveImage1.invalidate();
                // Once a driver picture is shown, its surrounding layout's background is set to
                // white.
                activity.driveImage1Layout.setBackgroundColor(activity.getResources()
                    .getColor(R.color.white));
                activity.imageFile.delete();
                break;
            }
            case 11: {
                MobclickAgent.onEvent(activity, "UploadDriverImage2");
                Toast.makeText(activity, activity.cachedValue, Toast.LENGTH_SHORT)
                    .show();
                Bitmap bitmap = BitmapFactory.decodeFile("" + activity.imageFile);
                activity.driveImage2.setImageBitmap(bitmap);
                activity.driveImage2.invalidate();
                activity.driveImage2Layout.setBackgroundColor(activity.getResources()
                    .getColor(R.color.white));
                activity.imageFile.delete();
                break;
            }
        }
    }
}

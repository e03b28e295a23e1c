/*
 * Stateless static helpers shared by screens. They clip a bitmap to a rounded shape, map levels 0
 * to 3 to string resources, and read login state from AccountPrefs before opening LoginActivity.
 * Other helpers show a PopupWindow at the bottom of the window and run regex checks on IDs, phone
 * numbers and special characters. The login checks read the token and account ID on every call, so
 * they follow the latest saved values.
 */
package com.alvetix.qingtian.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.activity.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具方法
 */
public class CommonUtil {

	/**
	 * 将普通图片转换成圆形。
	 * 
	 * @param oldBitmap
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap oldBitmap) {
		// The result is a new ARGB_8888 bitmap of the same size, so its corners can be transparent
		// whatever the source format.
		Bitmap roundBitmap = Bitmap.createBitmap(oldBitmap.getWidth(),
				oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, oldBitmap.getWidth(), oldBitmap.getHeight());
		RectF rectF = new RectF(rect);
		// The radius is half the width; for a square 200x200 source it is 100, which draws a
		// circle.
		float roundPx = oldBitmap.getWidth() / 2;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded shape was drawn, so the fill color
		// itself never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(oldBitmap, rect, rect, paint);
		return roundBitmap;
	}

	/**
	 * 获取等级字符串。
	 * 
	 * @param c
	 *            Context
	 * @param level
	 *            等级
	 * @return
	 */
	public static String getLevelName(Context c, int level) {
		// Levels outside 0 to 3 hit the default and return the empty string, not null.
		String levelName = "";
		switch (level) {
		case 0:
			levelName = c.getString(R.string.level0_name);
			break;
		case 1:
			levelName = c.getString(R.string.level1_name);
			break;
		case 2:
			levelName = c.getString(R.string.level2_name);
			break;
		case 3:
			levelName = c.getString(R.string.level3_name);
			break;
		default:
			break;
		}
		return levelName;
	}

	/**
	 * 获取等级字符串。
	 * 
	 * @param c
	 *            Context
	 * @param level
	 *            等级
	 * @return
	 */
	public static String getLevelName(Context c, String level) {
		// Same mapping keyed by text; "4" or "01" return the empty string.
		String levelName = "";
		switch (level) {
		case "0":
			levelName = c.getString(R.string.level0_name);
			break;
		case "1":
			levelName = c.getString(R.string.level1_name);
			break;
		case "2":
			levelName = c.getString(R.string.level2_name);
			break;
		case "3":
			levelName = c.getString(R.string.level3_name);
			break;
		default:
			break;
		}
		return levelName;
	}

	/**
	 * 当前用户是否已经登录。
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isLoggedIn(Context c) {

		// True only when both the account ID and the token are non-empty.
		boolean rst = true;

		String loginName = AccountPrefs.getToken(c);
		if (TextUtils.isEmpty(AccountPrefs.getAccountId(c))
				|| TextUtils.isEmpty(loginName)) {
			rst = false;
		}
		return rst;

	}

	/**
	 * 启动登陆行为。
	 * 
	 * @param c
	 * @param requestCode
	 */
	public static void startLogin(final Activity c, int requestCode) {
		// 登录
		Intent i = new Intent(c, LoginActivity.class);
		// -1 means the caller wants no result, so a plain start is used.
		if (requestCode != -1) {
			c.startActivityForResult(i, requestCode);
		} else {
			c.startActivity(i);
		}
		// Called after the start so the slide animation applies to this transition.
		c.overridePendingTransition(R.anim.activity_forward_from_right_to_left,
				R.anim.activity_back_from_center_to_right);
	}

	/**
	 * 显示底部弹窗 popupWindow
	 * 
	 * @param context
	 * @param parentView
	 * @param popup
	 */
	public static void showPopupWindow(Context context, View parentView,
			PopupWindow popup) {
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		// Gravity.BOTTOM with zero offsets anchors the popup to the bottom edge of the window
		// holding parentView.
		popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 当前用户登录状态。
	 * 
	 * @param c
	 * @return 1 - 已经登录， 0 - 未登录， -1 - 账号不存在
	 */
	public static int getLoginState(Context c) {
		// The account ID decides first: no ID gives -1 even when a token exists, an ID without a
		// token gives 0, and both give 1.
		String loginName = AccountPrefs.getToken(c);
		String accountId = AccountPrefs.getAccountId(c);
		if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(loginName)) {
			if (TextUtils.isEmpty(accountId)) {
				return -1;
			} else {
				return 0;
			}
		} else {
			return 1;
		}
	}

	/**
	 * 是否为8位数字。
	 * 
	 * @param str
	 *            待检查字符串
	 * @return
	 */
	public static boolean isEightDigits(String str) {
		// matches() needs the whole string, so "123456789" fails and only exactly eight digits
		// pass.
		String idReg = "\\d{8}";
		Pattern idPattern = Pattern.compile(idReg);
		Matcher match = idPattern.matcher(str);
		return match.matches();
	}

	/**
	 * 判断证件是否合法。
	 * 
	 * @param idCard
	 *            身份证号码
	 * @return
	 */
	public static boolean isValidIdCard(String idCard) {

		if (TextUtils.isEmpty(idCard)) {
			return false;
		}

		// 是否为18位字母或数字
		String idReg = "[0-9a-zA-Z]{18}";
		// Only length and characters are checked: any 18 letters or digits pass, with no checksum.
		Pattern idPattern = Pattern.compile(idReg);
		Matcher match = idPattern.matcher(idCard);

		return match.matches();
	}

	/**
	 * 正则表达式：验证手机号
	 */
	private static final String REGEX_MOBILE = "^1[3,4,5,7,8]{1}[0-9]{1}[0-9]{8}$";

	/**
	 * 判断手机号是否合法
	 * 
	 * @param phone
	 *            手机号
	 * @return
	 */
	public static boolean isValidPhone(String phone) {
		// A full match of 11 characters starting with 1 is required; 13812345678 passes, while a
		// leading + or spaces fail.
		Pattern phonePattern = Pattern.compile(REGEX_MOBILE);
		Matcher match = phonePattern.matcher(phone);
		return match.matches();
	}

	/**
	 * 验证字符串中是否含有特殊字符(不含分隔符)
	 * 
	 * @param str
	 * @return
	 */
	public static boolean containsSpecialChars(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		} else {
			String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern phonePattern = Pattern.compile(regex);
			Matcher match = phonePattern.matcher(str);
			// find() succeeds on any single listed character anywhere, so "a@b" returns true.
			return match.find();
		}
	}

	/**
	 * 用于验证手机号，并对其中的部分字符进行掩码。
	 * 
	 * @param phoneNumber
	 *            待掩码的手机号
	 * @return 掩码后的手机号
	 */
	public static String maskPhone(String phoneNumber) {

		StringBuffer sb = new StringBuffer(phoneNumber);
		String rst;
		/** 如果手机号本身不合法，则返回null */
		if (!isValidPhone(phoneNumber)) {
			rst = null;
		} else {
			// Replaces indexes 3 to 6, so 13812345678 becomes 138****5678.
			sb.replace(3, 7, "****");
			rst = sb.toString();
		}

		return rst;
	}

}

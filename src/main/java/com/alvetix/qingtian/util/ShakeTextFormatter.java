package com.alvetix.qingtian.util;

import android.content.Context;

/**
 * The level-up message shown in the shake result dialog and in DialogHelper's prompt.
 */
public class ShakeTextFormatter {

	public static CharSequence formatTip(Context context, int level) {
		return "恭喜您升级到LV" + level + "，快去看看新的等级权益吧！";
	}

	public static CharSequence getText(Context context, int level) {
		return formatTip(context, level);
	}
}

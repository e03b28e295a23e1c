package com.alvetix.qingtian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 帐户帮助类
 */
public class AccountPrefs {

	/**
	 * 获取用户登录Token
	 * @param ctx 上下文
	 * @return 登录Token
	 */
    public static String getToken(Context ctx) {
        // The token is stored in the "system_account_prefer" file. The result is null if it was
        // never set, and "" after clearToken.
        return getAccountPrefs(ctx).getString("token_index", null);
    }

    /**
     * 设置登录Token
     * @param ctx 上下文
     * @param token 登录Token
     */
    public static void setToken(Context ctx, String token) {
        // Mode 0 is Context.MODE_PRIVATE. commit() writes synchronously and returns only after the
        // value is saved.
        Editor editor = getEditor(ctx, "system_account_prefer");
        editor.putString("token_index", token);
        editor.commit();
    }

    /**
     * 获取登录手机号码
     * @param ctx 上下文
     * @return 登录手机号码
     */
    public static String getMobile(Context ctx) {
        // Mobile and city live in the separate file "system_city_prefer", so clearAccount leaves
        // them in place.
        return ctx.getSharedPreferences("system_city_prefer", 0).getString("mobile_index", null);
    }

    /**
     * 设置登录手机号码
     * @param ctx 上下文
     * @param mobile 登录手机号码
     */
    public static void setMobile(Context ctx, String mobile) {
        Editor editor = ctx.getSharedPreferences("system_city_prefer", 0).edit();
        editor.putString("mobile_index", mobile);
        editor.commit();
    }

    /**
     * 获取所在城市
     * @param ctx 上下文
     * @return 所在城市
     */
    public static String getCity(Context ctx) {
        return ctx.getSharedPreferences("system_city_prefer", 0).getString("city_index", null);
    }

    /**
     * 设置所在城市
     * @param ctx 上下文
     * @param city 所在城市
     */
    public static void setCity(Context ctx, String city) {
        Editor editor = ctx.getSharedPreferences("system_city_prefer", 0).edit();
        editor.putString("city_index", city);
        editor.commit();
    }

    /**
     * 获取账户Id
     * 
     * @param ctx 上下文
     * 
     * @return 账户Id
     */
    public static String getAccountId(Context ctx) {
        return getAccountPrefs(ctx).getString("account_id_index", null);
    }

    /**
     * 设置账户Id
     * @param ctx 上下文
     * @param accountId 账户Id
     */
    public static void setAccountId(Context ctx, String accountId) {
        Editor editor = getEditor(ctx, "system_account_prefer");
        editor.putString("account_id_index", accountId);
        editor.commit();
    }

    /**
     * 获取SharedPreferences的编辑实例
     * @param ctx 上下文
     * @param fileName 配置文件名
     * @return SharedPreferences的编辑实例
     */
    @SuppressLint("CommitPrefEdits")
	private static Editor getEditor(Context ctx, String fileName) {
        // Returns an editor that has not been committed. Each caller must call commit() itself,
        // which is why the lint warning is suppressed.
        return ctx.getSharedPreferences(fileName, 0).edit();
    }

    /**
     * 清除账户配置文件
     * @param ctx 上下文
     */
    public static void clearAccount(Context ctx) {
	    // Removes every key in the account file, both token and account id, but nothing in
	    // "system_city_prefer".
	    Editor editor = getEditor(ctx, "system_account_prefer");
	    editor.clear();
	    editor.commit();
    }

    /**
     * 清除登录Token
     * @param ctx 上下文
     */
    public static void clearToken(Context ctx) {
	    Editor editor = getEditor(ctx, "system_account_prefer");
	    // Writes "" instead of removing the key, so callers must treat both null and "" as logged
	    // out.
	    editor.putString("token_index", "");
	    editor.commit();
    }

    /**
     * 获取SharedPreferences接口
     * @param ctx 上下文
     * @return SharedPreferences接口
     */
    private static SharedPreferences getAccountPrefs(Context ctx) {
	    return ctx.getSharedPreferences("system_account_prefer", 0);
    }
	
	/**
	 * Holds the last text typed into the ConfirmDialogBuilder input. PositiveInputListener sets it
	 * just before calling the confirm listener.
	 */
	public static String inputText = "";
}

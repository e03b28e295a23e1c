/*
 * Stores UserDetail records in the local SQLite table that LocateDbHelper creates, reads them all
 * back, and empties the table. Each method opens its own database through the helper and closes it
 * before returning, so calls share no open connection. saveLocation adds the account id and token
 * from AccountPrefs to each row, loadLocations rebuilds UserDetail objects in query order, and
 * clearLocations deletes every row. An SQLException on a write is logged and reported as false
 * rather than thrown.
 */
package com.alvetix.qingtian.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvetix.qingtian.model.UserDetail;
import com.alvetix.qingtian.util.AccountPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地化DAO
 */
public class LocateDao {
	private LocateDbHelper dbHelper;
	/**
	 * Kept so the account id and token are read from AccountPrefs when a row is saved, not when
	 * the DAO is built.
	 */
	private Context context = null;

	public LocateDao(Context context) {
		dbHelper = new LocateDbHelper(context);
		this.context = context;
	}

	/**
	 * 保存定位数据
	 */

	public boolean saveLocation(UserDetail analysis) {
		boolean result = true;
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();

		// Thirteen placeholders, one for each listed column; _id is left out so SQLite assigns it.
		String sql = "insert into " + LocateDbHelper.tableName + "("
				+ "accountId," + "tokenApp," + "regSource," + "obtainMobile,"
				+ "locationType," + "lbsData," + "journey," + "time,"
				+ "result," + "x," + "y," + "t," + "s"
				+ ") values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Every value goes through String.valueOf because every column is TEXT, so a null getter
		// result is stored as the text "null"; the order must match the column list above.
		Object[] args = new Object[] {
				String.valueOf(AccountPrefs.getAccountId(this.context)),
				String.valueOf(AccountPrefs.getToken(this.context)),
				String.valueOf(analysis.getUserId()),
				String.valueOf(analysis.getUserName()),
				String.valueOf(analysis.getLevel()),
				String.valueOf(analysis.getNickname()),
				String.valueOf(analysis.getPhone()),
				String.valueOf(analysis.getEmail()),
				String.valueOf(analysis.getAvatar()),
				String.valueOf(analysis.getCity()),
				String.valueOf(analysis.getProvince()),
				String.valueOf(analysis.getSex()),
				String.valueOf(analysis.getBirthday()) };

		try {
			db.execSQL(sql, args);
		} catch (SQLException sqlExp) {
			Log.e("err", "insert failed");
			result = false;
		} finally {
			// Closed in finally so the handle is released whether the insert succeeds or throws.
			db.close();
		}

		return result;
	}

	/**
	 * 加载定位数据
	 */
	public List loadLocations() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List locations = new ArrayList<UserDetail>();
		// No selection, ordering or limit, so every row comes back in SQLite's default order, and
		// an empty table gives an empty list.
		Cursor c = db.query(LocateDbHelper.tableName, null, null, null, null,
				null, null);
		try {
		while (c.moveToNext()) {
			UserDetail analysis = new UserDetail();
			// accountId, regSource and locationType go through Integer.parseInt, so non-numeric
			// text in any of them throws NumberFormatException; the finally block still closes the
			// cursor and database before the exception propagates.
			analysis.setStatus(Integer.parseInt(c.getString(c
					.getColumnIndex("accountId"))));
			analysis.setUserId(Integer.parseInt(c.getString(c
					.getColumnIndex("regSource"))));
			analysis.setMessage(c.getString(c.getColumnIndex("tokenApp")));
			analysis.setUserName(c.getString(c.getColumnIndex("obtainMobile")));
			analysis.setNickname(c.getString(c.getColumnIndex("lbsData")));
			analysis.setLevel(Integer.parseInt(c.getString(c
					.getColumnIndex("locationType"))));
			analysis.setPhone(c.getString(c.getColumnIndex("journey")));
			analysis.setEmail(c.getString(c.getColumnIndex("time")));
			analysis.setAvatar(c.getString(c.getColumnIndex("result")));
			analysis.setCity(c.getString(c.getColumnIndex("x")));
			analysis.setProvince(c.getString(c.getColumnIndex("y")));
			analysis.setSex(c.getString(c.getColumnIndex("t")));
			analysis.setBirthday(c.getString(c.getColumnIndex("s")));

			locations.add(analysis);
		}
		} finally {
			c.close();
			db.close();
		}
		return locations;
	}

	/**
	 * 删除所有定位数据
	 */
	public boolean clearLocations() {
		boolean result = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// A null where clause deletes all rows; the returned count of deleted rows is not
			// used.
			db.delete(LocateDbHelper.tableName, null, null);
		} catch (SQLException sqlEx) {
			Log.e("err", "insert failed");
			result = false;
		} finally {
			db.close();
		}
		return result;
	}
}

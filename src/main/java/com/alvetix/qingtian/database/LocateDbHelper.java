/*
 * Opens or creates the qtzk_data.db SQLite file at schema version 4 and builds the single location
 * table that LocateDao reads and writes.
 */
package com.alvetix.qingtian.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocateDbHelper extends SQLiteOpenHelper {
	private static String dbName = "qtzk_data.db";
	public static String tableName = "qtzk_locate";
	private static final int dbVersion = 4;

	public LocateDbHelper(Context context) {
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is an INTEGER PRIMARY KEY so SQLite fills it on insert; all thirteen data columns
		// are TEXT, so numbers are stored as strings.
		String sql = "CREATE TABLE "
				+ tableName
				+ "(_id INTEGER PRIMARY KEY,"
				+ "accountId TEXT,"
				+ "tokenApp TEXT,"
				+ "regSource TEXT,"
				+ "obtainMobile TEXT,"
				+ "locationType TEXT,"
				+ "lbsData TEXT,"
				+ "journey TEXT,"
				+ "time TEXT,"
				+ "result TEXT,"
				+ "x TEXT,"
				+ "y TEXT,"
				+ "t TEXT,"
				+ "s TEXT" + ");";
		Log.e("table oncreate", "create table");
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("update", "update");
	}
}

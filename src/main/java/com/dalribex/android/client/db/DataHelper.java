/*
 * ORMLite SQLite open helper for the app's database file at schema version 1. Both onCreate and
 * onUpgrade are empty, so opening the database creates and migrates no tables.
 */
package com.dalribex.android.client.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * 数据库帮助类（目前没有数据表）
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "dalribex.db";
	/**
	 * Raising this number makes the next open call onUpgrade with the old and new versions.
	 */
	private static final int DATABASE_VERSION = 1;

	public DataHelper(Context context) {
		// Passing null selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}
}

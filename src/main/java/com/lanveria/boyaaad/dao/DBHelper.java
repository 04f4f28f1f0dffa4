/*
 * Opens or creates the SDK's SQLite file at schema version 1, with a single report table.
 */
package com.lanveria.boyaaad.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ad SDK's database: tb_lanveria_adreport keeps the exposure and click reports that could not be
 * sent, until the next init sends them.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "lanveria_ad.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id autoincrements, so rows keep their insertion order by id, and event_time holds
		// milliseconds.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_lanveria_adreport (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " event_type TEXT, event_time INTEGER, adset_id TEXT, adgroup_id TEXT, adcampaign_id TEXT)");
	}

	/**
	 * Raising the version number calls this, which leaves the old table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

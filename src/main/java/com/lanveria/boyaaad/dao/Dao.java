/*
 * Gives each table accessor a writable database and the two conversions it must supply: from a
 * cursor row to an EntityModel, and back.
 */
package com.lanveria.boyaaad.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.boyaaad.admanager.AdDataManagement;

/**
 * Base of the ad SDK's table access, on the database of the DBHelper that the last init made.
 */
public abstract class Dao {
	protected SQLiteDatabase db;

	public Dao() {
		// The database is opened in the constructor, so AdDataManagement must already hold a
		// DBHelper before any Dao is made.
		db = AdDataManagement.getInstance().getDBHelper().getWritableDatabase();
	}

	public abstract EntityModel parseEntity(Cursor cursor);

	public abstract ContentValues parseValues(EntityModel entity);

	protected String getString(Cursor cursor, String column) {
		// The column must be in the cursor's result, because getColumnIndex gives -1 otherwise and
		// the read fails.
		return cursor.getString(cursor.getColumnIndex(column));
	}

	protected long getLong(Cursor cursor, String column) {
		return cursor.getLong(cursor.getColumnIndex(column));
	}
}

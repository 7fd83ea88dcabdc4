/*
 * Opens easytouch.db at version 1 and makes sure it has the t_hide_app_launcher table, keyed by an
 * autoincrement _id and holding package and component names.
 */
package com.calbevex.easytouch.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 主要数据库处理类
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper{
	private static final String DATABASE_NAME="easytouch.db";
	private static final int DATABASE_VERSION=1;
	
	public AppDatabaseHelper(Context ctx){
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		// IF NOT EXISTS lets onOpen rerun this on every open without failing once the table is
		// there.
		sb.append("CREATE TABLE IF NOT EXISTS t_hide_app_launcher (");
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append("package_name TEXT, ");
		sb.append("component_name TEXT");
		sb.append(")");
		db.execSQL(sb.toString());
	}
	
	
	/** easytouch.db also holds DatabaseHelper's tables: when that helper made the file, this table is made here. */
	@Override
	public final void onOpen(SQLiteDatabase db){
		onCreate(db);
	}

	/**
	 * The version stays 1, so no upgrade step runs.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		//do nothing
	}

}

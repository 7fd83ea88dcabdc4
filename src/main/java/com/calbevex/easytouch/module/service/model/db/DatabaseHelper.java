/*
 * Opens the easytouch.db SQLite file at schema version 1 and creates its three tables: favorites,
 * communications and panelOrders. Every table statement uses CREATE TABLE IF NOT EXISTS, so
 * running the statements again on each open only adds tables that are absent and never touches
 * existing rows.
 */
package com.calbevex.easytouch.module.service.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "easytouch.db";
    private static final int CURRENT_DATABASE_VERSION = 1;

    private final Context context;

    public DatabaseHelper(Context context) {
        // Passing a null cursor factory makes queries return the default SQLiteCursor.
        super(context, DATABASE_NAME, null, CURRENT_DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names are the ones ColumnIndices looks up, so renaming one here requires
        // the same change there.
        db.execSQL("CREATE TABLE IF NOT EXISTS favorites ("
                + "_id integer primary key,"
                + "intent varchar,"
                + "container varchar,"
                + "screen integer,"
                + "cellX integer,"
                + "cellY integer,"
                + "itemType integer,"
                + "action varchar,"
                + "version integer);");

        // Unlike the ids of favorites and panelOrders, this table's id uses AUTOINCREMENT, so
        // SQLite never reuses the id of a deleted communication row.
        db.execSQL("CREATE TABLE IF NOT EXISTS communications ("
                + "_id integer primary key autoincrement,"
                + "contact_id integer,"
                + "app varchar,"
                + "key varchar,"
                + "is_enable integer,"
                + "data_order integer,"
                + "mime_type varchar" + ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS panelOrders ("
                + "_id integer primary key,"
                + "panel_order integer" + ");");
    }

    /** The file is shared with controller.AppDatabaseHelper: when that helper made it, these tables are made here. */
    @Override
    public void onOpen(SQLiteDatabase db) {
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

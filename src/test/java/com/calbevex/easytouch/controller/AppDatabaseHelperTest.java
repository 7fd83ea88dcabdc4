/*
 * Checks that two SQLiteOpenHelper classes sharing one database file each leave their own table
 * usable, whichever of them creates the file. The loop runs both orders. It deletes the file
 * first, then opens fresh helpers to insert one row into each table and count it back.
 */
package com.calbevex.easytouch.controller;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbevex.easytouch.module.service.model.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Both helpers open easytouch.db; whichever makes the file, both tables work. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseHelperTest {

    @Test
    public void bothTablesWorkWhicheverHelperOpensFirst() {
        Context context = RuntimeEnvironment.getApplication();
        for (boolean legacyFirst : new boolean[] {true, false}) {
            // Deleting the file makes the first helper's getWritableDatabase() the call that
            // creates it.
            context.deleteDatabase("easytouch.db");
            SQLiteOpenHelper first = legacyFirst ? new AppDatabaseHelper(context) : new DatabaseHelper(context);
            SQLiteOpenHelper second = legacyFirst ? new DatabaseHelper(context) : new AppDatabaseHelper(context);
            first.getWritableDatabase();
            // Closing before the second helper opens keeps the two creations in a fixed order.
            first.close();
            second.getWritableDatabase();
            second.close();

            SQLiteDatabase hidden = new AppDatabaseHelper(context).getWritableDatabase();
            ContentValues app = new ContentValues();
            app.put("package_name", "com.example.app");
            hidden.insertOrThrow("t_hide_app_launcher", null, app);
            SQLiteDatabase panels = new DatabaseHelper(context).getWritableDatabase();
            ContentValues order = new ContentValues();
            order.put("panel_order", 3);
            panels.insertOrThrow("panelOrders", null, order);

            // A count of exactly 1 depends on the file being deleted at the top of each pass;
            // otherwise the second pass would find two rows.
            assertEquals(1, hidden.query("t_hide_app_launcher", null, null, null, null, null, null).getCount());
            assertEquals(1, panels.query("panelOrders", null, null, null, null, null, null).getCount());
            hidden.close();
            panels.close();
        }
    }
}

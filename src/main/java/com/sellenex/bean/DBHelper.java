/*
 * Opens the app's single SQLite file through ORMLite. getHelper returns one process-wide instance,
 * so every DAO shares its connection source, and the create and upgrade hooks are both empty.
 */
package com.sellenex.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * The app's local database; each DAO creates its own table when first opened.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static DBHelper helper;

    private DBHelper(Context context) {
        super(context, "yijiamen.db", null, 1);
    }

    public static synchronized DBHelper getHelper(Context context) {
        if (helper == null) {
            // Keeping the application context means the static helper does not hold an activity
            // alive.
            helper = new DBHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    /**
     * Left empty, so a version change leaves existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}

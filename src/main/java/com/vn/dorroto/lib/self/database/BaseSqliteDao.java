/*
 * Hands each data-access subclass the shared database set by BaseSqliteOpenHelper.open(); a DAO
 * built before open() keeps a null mDatabase.
 */
package com.vn.dorroto.lib.self.database;

import android.database.sqlite.SQLiteDatabase;

public class BaseSqliteDao {
    public static final String TAG = BaseSqliteDao.class.getSimpleName();

    protected SQLiteDatabase mDatabase;

    public BaseSqliteDao() {
        this.mDatabase = BaseSqliteOpenHelper.getDatabase();
    }

}

/*
 * Creates and upgrades a SQLite database from table lists that subclasses supply, and keeps one
 * writable handle in a static field shared by every helper instance. The constructor asks the
 * subclass for table names and CREATE statements. onCreate runs each statement in list order, and
 * onUpgrade drops each named table and then recreates them all, so an upgrade loses stored rows.
 * open() must run before any BaseSqliteDao is built, because a DAO reads getDatabase() only once,
 * in its constructor.
 */
package com.vn.dorroto.lib.self.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vn.dorroto.lib.self.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSqliteOpenHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase sDatabase;
    private List<String> mTableList;
    private List<String> mSqlCreateTableList;

    public BaseSqliteOpenHelper(String databaseFilePath, int version) {
        super(BaseApplication.getApplication().getApplicationContext(), databaseFilePath, null, version);
        mTableList = new ArrayList<>();
        mSqlCreateTableList = new ArrayList<>();
        // These abstract getters run inside the superclass constructor, so a subclass's own field
        // initializers have not run yet and its fields still hold default values.
        mTableList = getTableNameList();
        mSqlCreateTableList = getSQLCreateTableList();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (mSqlCreateTableList != null)
            for (String createTableStmt : mSqlCreateTableList) {
                db.execSQL(createTableStmt);
            }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (mTableList != null)
            for (String tableName : mTableList) {
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
        onCreate(db);
    }

    public void open() {
        sDatabase = getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return sDatabase;
    }

    protected abstract List<String> getTableNameList();

    protected abstract List<String> getSQLCreateTableList();
}

package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One unit of database work, run by BaseDao on the database thread inside a transaction.
 */
public interface DbOperation {

    void execute(SQLiteDatabase db);
}

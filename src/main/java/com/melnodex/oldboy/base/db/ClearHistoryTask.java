/*
 * A DbOperation that empties history_table: a null where clause deletes every row, and when it
 * runs through BaseDao the delete commits with the surrounding transaction.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes every row of the history table.
 */
class ClearHistoryTask implements DbOperation {

    final HistoryDao owner;

    ClearHistoryTask(HistoryDao owner) {
        this.owner = owner;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        db.delete("history_table", null, null);
    }
}

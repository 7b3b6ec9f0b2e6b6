/*
 * Writes a list of history beans into history_table through HistoryDao.insertBean, then calls
 * HistoryDao.trimTable once with saveCount.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

class AddHistoriesOp implements DbOperation {

    final HistoryDao owner;
    final List beans;

    AddHistoriesOp(HistoryDao owner, List beans) {
        this.owner = owner;
        this.beans = beans;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        final String table = "history_table";
        // Walks the list backwards, so index 0 goes in last: beans [a, b, c] are inserted as c, b,
        // a. An empty list inserts nothing but the trim below still runs.
        for (int i = beans.size() - 1; i >= 0; i--) {
            owner.insertBean(db, table, (CommonBean) beans.get(i));
        }
        owner.trimTable(db, table, HistoryDao.saveCount);
    }
}

/*
 * Reads one page of history rows by asking HistoryDao.queryCursorPage for rows from offset up to
 * limit, passing null for the two middle arguments. Each row is converted with readBean and the
 * resulting list goes to the callback.
 */
package com.melnodex.oldboy.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

import common.base.core.callback.Callback;

import java.util.ArrayList;
import java.util.List;

class QueryHistoryOp implements DbOperation {

    final HistoryDao owner;
    final String table;
    final int offset;
    final int limit;
    final Callback callback;

    QueryHistoryOp(HistoryDao owner, String table, int offset, int limit, Callback callback) {
        this.owner = owner;
        this.table = table;
        this.offset = offset;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        Cursor cursor = owner.queryCursorPage(db, table, null, null, offset, limit);
        List<CommonBean> result = new ArrayList<>();
        // A null cursor is treated as no rows, so the list passed on is empty rather than null. A
        // returned cursor is closed once the loop has read every row.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CommonBean bean = owner.readBean(cursor);
                result.add(bean);
            }
            cursor.close();
        }
        // With a null callback the page is still read, but the result is discarded.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}

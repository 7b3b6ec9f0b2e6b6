/*
 * Reads every row of the given table through DownloadDao.queryWithSelection with a null where
 * clause, turns each row into a CommonBean with fromCursor, and passes the list to the callback.
 */
package com.melnodex.oldboy.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

import common.base.core.callback.Callback;

import java.util.ArrayList;
import java.util.List;

class QueryAllOp implements DbOperation {

    final DownloadDao owner;
    final String table;
    final Callback callback;

    QueryAllOp(DownloadDao owner, String table, Callback callback) {
        this.owner = owner;
        this.table = table;
        this.callback = callback;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        Cursor cursor = owner.queryWithSelection(db, table, null);
        List<CommonBean> result = new ArrayList<>();
        // queryWithSelection gives null when there are no rows, so an empty table skips the loop
        // and the callback gets an empty list; a cursor that is returned is closed after the loop.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CommonBean bean = owner.fromCursor(cursor);
                result.add(bean);
            }
            cursor.close();
        }
        // With a null callback the query still runs, but its result is discarded.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}

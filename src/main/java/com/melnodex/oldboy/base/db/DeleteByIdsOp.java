/*
 * Deletes download_table rows matched by both rid and pid, where each key of the SparseIntArray is
 * a rid and its value is the pid paired with it.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

class DeleteByIdsOp implements DbOperation {

    final DownloadDao owner;
    final SparseIntArray pidsByRid;

    DeleteByIdsOp(DownloadDao owner, SparseIntArray pidsByRid) {
        this.owner = owner;
        this.pidsByRid = pidsByRid;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        final String table = "download_table";
        // Keys are unique, so each rid is deleted under one pid only; putting the same rid twice
        // keeps just the last pid.
        for (int i = 0; i < pidsByRid.size(); i++) {
            int rid = pidsByRid.keyAt(i);
            int pid = pidsByRid.get(rid);
            db.delete(table, "col_rid=" + rid + " and col_pid=" + pid, null);
        }
    }
}

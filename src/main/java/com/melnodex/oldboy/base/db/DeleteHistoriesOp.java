/*
 * Removes each given bean's row from history_table, matching on both col_rid and col_pid.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

class DeleteHistoriesOp implements DbOperation {

    final HistoryDao owner;
    final List beans;

    DeleteHistoriesOp(HistoryDao owner, List beans) {
        this.owner = owner;
        this.beans = beans;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        // Each element is cast to CommonBean, so an element of another type throws
        // ClassCastException and stops the remaining deletes.
        for (Object o : beans) {
            CommonBean bean = (CommonBean) o;
            db.delete("history_table", "col_rid=" + bean.mRid + " and " + "col_pid=" + bean.mPid, null);
        }
    }
}

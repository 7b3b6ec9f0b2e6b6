/*
 * Overwrites download_table rows whose col_rid equals the bean's mRid with the full set of column
 * values built by DownloadDao.toContentValues.
 */
package com.melnodex.oldboy.base.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

class BeanUpdateOp implements DbOperation {

    final DownloadDao owner;
    final CommonBean bean;

    BeanUpdateOp(DownloadDao owner, CommonBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        ContentValues cv = owner.toContentValues(bean);
        // The match is on col_rid alone, while the delete operations match col_rid and col_pid
        // together.
        db.update("download_table", cv, "col_rid=" + bean.mRid, null);
    }
}

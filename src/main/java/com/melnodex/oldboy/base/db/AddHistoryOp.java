/*
 * Inserts one bean into history_table; if the insert succeeds, it passes that bean to each of the
 * owner's BeanClickListeners and then trims the table to HistoryDao.saveCount.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.listener.BeanClickListener;
import com.melnodex.oldboy.data.CommonBean;

class AddHistoryOp implements DbOperation {

    final HistoryDao owner;
    final CommonBean bean;

    AddHistoryOp(HistoryDao owner, CommonBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        long result = owner.insertBean(db, "history_table", bean);
        // A result of -1 skips both the listener calls and the trim, so listeners hear only about
        // beans that were stored.
        if (result != -1) {
            for (BeanClickListener listener : owner.listeners) {
                listener.onBeanClicked(bean);
            }
            owner.trimTable(db, "history_table", HistoryDao.saveCount);
        }
    }
}

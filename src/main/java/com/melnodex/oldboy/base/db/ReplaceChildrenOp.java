/*
 * Stores a parent bean and a batch of its children in one pass. It inserts the parent if absent,
 * collects the col_rid of each row whose col_pid equals the parent's mRid, then inserts each bean
 * whose mRid is not already in that set.
 */
package com.melnodex.oldboy.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.data.CommonBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ReplaceChildrenOp implements DbOperation {

    final DownloadDao owner;
    final String table;
    final CommonBean parent;
    final List beans;

    ReplaceChildrenOp(DownloadDao owner, String table, CommonBean parent, List beans) {
        this.owner = owner;
        this.table = table;
        this.parent = parent;
        this.beans = beans;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        owner.insertIfAbsent(db, table, parent);
        // Example: parent rid 7 already has child rows with rid 11 and 12; given beans 11, 12 and
        // 13, only 13 reaches the insert below.
        Cursor cursor = owner.queryWithSelection(db, table, "col_pid=" + parent.mRid);
        Set<Integer> ids = new HashSet<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(owner.getInt(cursor, "col_rid"));
            }
            cursor.close();
        }
        for (Object o : beans) {
            CommonBean bean = (CommonBean) o;
            if (ids.contains(bean.mRid)) {
                continue;
            }
            // insertIfAbsent still checks rid and pid against the table, which also stops a bean
            // repeated within the batch from being stored twice.
            owner.insertIfAbsent(db, table, bean);
        }
    }
}

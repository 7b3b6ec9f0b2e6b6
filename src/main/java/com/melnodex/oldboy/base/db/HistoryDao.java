/*
 * Stores a capped, newest-first history of CommonBean items in the "history_table" SQLite table
 * and reads it back page by page. Writes are wrapped in op objects and handed to post(), which
 * hands them to BaseDao; those ops call back into insertBean, deleteBean, trimTable and readBean
 * with an open database. queryPage is the synchronous read path: it locks dbHelper, runs a paged
 * query inside a transaction, converts each row, then closes the database. An item is identified
 * by its rid and pid pair, and re-saving it moves it to the newest position because the old row is
 * deleted before the insert.
 */
package com.melnodex.oldboy.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.oldboy.listener.BeanClickListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadState;

import common.base.core.callback.Callback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryDao extends BaseDao {

    public static int saveCount = 100;

    private static HistoryDao sInstance;

    /**
     * Lazily creates the single shared instance on first call; the constructor is private, so this
     * is the only way to obtain one.
     */
    public static HistoryDao getInstance() {
        if (sInstance == null)
            sInstance = new HistoryDao();
        return sInstance;
    }

    /**
     * Listeners registered through addListener and removeListener; the set keeps at most one entry
     * per listener.
     */
    Set<BeanClickListener> listeners = new HashSet<>();

    public void removeListener(BeanClickListener l) {
        if (listeners != null && listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    private HistoryDao() {
    }

    public void clearAll() {
        post(new ClearHistoryTask(this));
    }

    public void addListener(BeanClickListener l) {
        if (listeners != null) {
            listeners.add(l);
        }
    }

    /**
     * 保存一个数据
     */
    public void saveBean(CommonBean b0, CommonBean b) {
        if (b == null)
            return;
        post(new AddHistoryOp(this, b));
    }

    /**
     * An empty or null list queues no work.
     */
    public void saveBeanList(CommonBean b0, List<CommonBean> list) {
        if (list == null || list.size() == 0)
            return;
        post(new AddHistoriesOp(this, list));
    }

    public final void deleteBeans(List<CommonBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        post(new DeleteHistoriesOp(this, list));
    }

    /**
     * Deletes every row matching the bean's rid and pid, which are written directly into the where
     * clause.
     */
    private void deleteBean(SQLiteDatabase db, CommonBean cb) {
        if (cb == null)
            return;
        db.delete("history_table", "col_rid" + "=" + cb.mRid + " and col_pid" + "=" + cb.mPid, null);
    }

    /**
     * Runs the same paged read on the queued path and hands the result to the callback instead of
     * returning it.
     */
    public void queryPageAsync(String name, int offset, int limit, Callback<List<CommonBean>> cb) {
        post(new QueryHistoryOp(this, name, offset, limit, cb));
    }

    /**
     * Returns the rows newest first; on an empty page or a query failure the list is empty or
     * holds only the rows read before the exception.
     */
    public List<CommonBean> queryPage(String name, int offset, int limit) {
        List<CommonBean> list = new ArrayList<>();
        // Holding the dbHelper lock keeps the transaction and closeDb from interleaving with other
        // work that locks the same helper.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                Cursor cursor = queryCursorPage(db, name, null, null, offset, limit);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CommonBean ct = readBean(cursor);
                        list.add(ct);
                    }
                    cursor.close();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after the transaction has ended, whether it succeeded or not.
            closeDb();
        }
        return list;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 on failure.
     */
    long insertBean(SQLiteDatabase db, String name, CommonBean ct) {
        Cursor c = queryCursor(db, name, "col_rid" + "=" + ct.mRid + " and col_pid" + "=" + ct.mPid, null);
        // A non-null cursor means a row with the same rid and pid already exists, so it is removed
        // to keep one row per item.
        if (c != null) {
            c.close();
            deleteBean(db, ct);
        }
        // The insert gets a higher _id, so the item sorts first in the _id DESC order used by the
        // queries.
        return db.insert(name, null, toContentValues(ct));
    }

    // Keeps only the newest max rows of the table.
    void trimTable(SQLiteDatabase db, String name, int max) {
        // The outer count check makes the statement a no-op while the table holds max rows or
        // fewer. For example, with 105 rows and max 100, the subquery sorts by _id descending,
        // skips the newest 100 and deletes the remaining 5 oldest.
        db.execSQL("delete from " + name + " where (select count(_id) from " + name + " )> " + max + " and  _id in " + "(select _id from "
                + name + " order by _id desc limit " + " (select count(_id) from " + name + " ) offset " + max + ")");
    }

    /**
     * Returns null instead of an empty cursor, so callers only need a null check; an empty cursor
     * is closed here.
     */
    private Cursor queryCursor(SQLiteDatabase db, String name, String sel, String[] selectArgs) {
        Cursor c = db.query(name, null, sel, selectArgs, null, null, "_id" + " DESC");
        if (c != null && c.getCount() > 0)
            return c;
        if (c != null)
            c.close();
        return null;
    }

    final Cursor queryCursorPage(SQLiteDatabase db, String name, String sel, String[] selectArgs, int offset, int limit) {
        // The limit string "offset,limit" is read by SQLite as skip-then-take, so offset 20 and
        // limit 10 returns the 21st to 30th newest rows.
        Cursor c = db.query(name, null, sel, selectArgs, null, null, "_id" + " DESC", offset + "," + limit);
        if (c != null && c.getCount() > 0)
            return c;
        if (c != null)
            c.close();
        return null;
    }

    /**
     * mResSrc and mResType must be non-null, because they are dereferenced here without a check.
     */
    private ContentValues toContentValues(CommonBean ct) {
        ContentValues v = new ContentValues();
        v.put("col_name", ct.mName);
        v.put("col_rid", ct.mRid);
        v.put("col_pid", ct.mPid);
        v.put("col_ppid", ct.mPPid);
        v.put("col_third_party_id", ct.mThirdPartyId);
        v.put("col_pname", ct.mPname);
        v.put("col_source", ct.mResSrc.toString());
        v.put("col_res_type", ct.mResType.code());
        v.put("col_artist", ct.mArtist);
        v.put("col_child_count", ct.mChildCount);
        // When the child type or download state is null, those columns are left out and keep
        // whatever the table default is.
        if (ct.mChildType != null) {
            v.put("col_child_type", ct.mChildType.code());
        }
        if (ct.mDownloadState != null) {
            v.put("col_dload_status", ct.mDownloadState.code());
        }

        v.put("col_dload_length", ct.mDownloadSize);
        v.put("col_dload_progress", ct.mDlProgress);
        v.put("col_file_length", ct.mFileSize);
        v.put("col_url", ct.mUrl);
        v.put("col_img", ct.mImgUrl);
        v.put("col_img_purl", ct.mPImgUrl);
        v.put("col_summary", ct.mSummary);
        v.put("col_play_count", ct.mPlayCount);
        v.put("col_create_year", ct.mCreateYear);
        v.put("col_area", ct.mArea);
        v.put("col_lang", ct.mLang);
        v.put("col_tags", ct.mTags);
        v.put("col_score", ct.mScore);
        v.put("col_is_end", ct.isEnd ? 1 : 0);
        v.put("col_duration", ct.mDuration);
        v.put("col_ddurl", ct.mDUrl);
        v.put("col_is_search", ct.isSearch);
        // A history time of 0 is replaced with the current time in seconds, not milliseconds.
        long histDate = ct.mHryTime;
        if (histDate == 0)
            histDate = System.currentTimeMillis() / 1000;
        v.put("col_history_date", histDate);
        return v;
    }

    CommonBean readBean(Cursor c) {
        CommonBean ct = new CommonBean();
        ct.mName = readString(c, "col_name");
        ct.mRid = readInt(c, "col_rid");
        ct.mPid = readInt(c, "col_pid");
        ct.mPPid = readInt(c, "col_ppid");
        ct.mThirdPartyId = readString(c, "col_third_party_id");
        ct.mPname = readString(c, "col_pname");
        ct.mResSrc = SourceType.parse(readString(c, "col_source"));
        ct.mResType = ResType.parse(readInt(c, "col_res_type"));
        ct.mArtist = readString(c, "col_artist");
        ct.mChildCount = readInt(c, "col_child_count");
        ct.mChildType = ResType.parse(readInt(c, "col_child_type"));
        ct.mDownloadState = DownloadState.parse(readInt(c, "col_dload_status"));
        ct.mDownloadSize = readInt(c, "col_dload_length");
        ct.mDlProgress = readInt(c, "col_dload_progress");
        ct.mFileSize = readInt(c, "col_file_length");
        ct.mUrl = readString(c, "col_url");
        ct.mImgUrl = readString(c, "col_img");
        ct.mPImgUrl = readString(c, "col_img_purl");
        ct.mSummary = readString(c, "col_summary");
        ct.mPlayCount = readInt(c, "col_play_count");
        ct.mCreateYear = readString(c, "col_create_year");
        ct.mArea = readString(c, "col_area");
        ct.mLang = readString(c, "col_lang");
        ct.mTags = readString(c, "col_tags");
        ct.mScore = readString(c, "col_score");
        // Any positive value counts as ended, but isSearch is true only for exactly 1.
        ct.isEnd = readInt(c, "col_is_end") > 0;
        ct.mDuration = readInt(c, "col_duration");
        ct.mDUrl = readString(c, "col_ddurl");
        ct.isSearch = readInt(c, "col_is_search") == 1;
        // Read directly as a long because it is stored in seconds and could overflow an int read.
        ct.mHryTime = c.getLong(c.getColumnIndex("col_history_date"));
        return ct;
    }
}

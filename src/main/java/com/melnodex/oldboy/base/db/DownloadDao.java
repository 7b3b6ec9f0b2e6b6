/*
 * Singleton data layer for download_table. Its public save, update, delete and query methods do no
 * database work themselves: they check their input and pass a DbOperation to submit. Those
 * operations are ReplaceChildrenOp, BeanUpdateOp, DeleteByIdsOp and QueryAllOp. Each operation
 * then calls back into the package-private helpers here with the SQLiteDatabase it receives.
 * toContentValues and fromCursor mirror each other column by column, so any column change must be
 * made in both.
 */
package com.melnodex.oldboy.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.utils.PermissionHelper;

import common.base.core.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao extends BaseDao {

	private static DownloadDao instance;

	private DownloadDao() {

	}

	/**
	 * Same double-checked lazy creation as DatabaseHelper.getInstance.
	 */
	public static DownloadDao getInstance() {
		if (instance == null) {
			synchronized (DownloadDao.class) {
				if (instance == null) {
					instance = new DownloadDao();
				}
			}
		}
		return instance;
	}

	/**
	 * Goes through the list path, so the single bean is stored as a child of owner, and owner
	 * itself is inserted first if absent.
	 */
	public void saveBean(CommonBean owner, CommonBean bean) {
		saveBeanToTable("download_table", owner, bean);
	}

	public void saveBeans(CommonBean owner, List<CommonBean> beans) {
		replaceChildren("download_table", owner, beans);
	}

	/**
	 * A null bean returns before anything is submitted, so owner is not stored either.
	 */
	public void saveBeanToTable(String tableName, CommonBean owner, CommonBean bean) {
		if (bean == null) {
			return;
		}
		List<CommonBean> list = new ArrayList<>();
		list.add(bean);
		replaceChildren(tableName, owner, list);
	}
	
	public void updateBean(String tableName,CommonBean bean){
		// A null bean is dropped; otherwise the update is queued through submit.
		if(bean == null){
			return;
		}
		submit(new BeanUpdateOp(this, bean));
	}

	public final void deleteBeans(SparseIntArray pidsByRid) {
		// A null or empty map returns early and submits no operation.
		if (pidsByRid == null || pidsByRid.size() <= 0) {
			return;
		}
		submit(new DeleteByIdsOp(this, pidsByRid));
	}

    public void replaceChildren(final String table, final CommonBean parent, final List<CommonBean> beans) {
		// A null or empty list returns here, so not even the parent row is written.
		if (beans == null || beans.size() <= 0) {
			return;
		}
		submit(new ReplaceChildrenOp(this, table, parent, beans));
	}

	/**
	 * The callback receives a list built by QueryAllOp; an empty table gives an empty list rather
	 * than null.
	 */
	public void queryAll(String table, Callback<List<CommonBean>> callback) {
		submit(new QueryAllOp(this, table, callback));
	}

	/**
	 * Skips the insert when a row with the same rid and pid already exists, so calling it twice
	 * stores one row. Before inserting, it sets isHasStorgePermission on the caller's bean object
	 * itself when the condition holds; otherwise the flag keeps whatever value the bean already
	 * had.
	 */
	void insertIfAbsent(SQLiteDatabase db, String table, CommonBean bean) {
		Cursor cursor = queryRows(db, table,
				"col_rid=" + bean.mRid + " and col_pid=" + bean.mPid, null);
		// queryRows returns null for zero rows, so a non-null cursor means a match exists; it is
		// closed before returning.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return;
		}
		if(PermissionHelper.hasStoragePermission() && (!TextUtils.isEmpty(bean.mDUrl))){
			bean.isHasStorgePermission = true; // 数据入库时，如果url不为空，而且本身是有存储权限的，就设置为true
		}
		db.insert(table, null, toContentValues(bean));
	}

	Cursor queryWithSelection(SQLiteDatabase db, String table, String where) {
		return queryRows(db, table, where, null);
	}

    /**
     * Returns null instead of an empty cursor and closes the empty one first, so callers test for
     * null and must close any cursor they do receive.
     */
    private Cursor queryRows(SQLiteDatabase db, String table, String where,
							 String[] selectionArgs) {
		Cursor cursor = db.query(table, null, where, selectionArgs, null, null, null);
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		return cursor;
	}

	/**
	 * Booleans are written as 1 or 0. mResSrc and mResType are dereferenced with no null check, so
	 * the bean must carry both.
	 */
	ContentValues toContentValues(CommonBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("col_name", bean.mName);
		cv.put("col_rid", bean.mRid);
		cv.put("col_pid", bean.mPid);
		cv.put("col_third_party_id",bean.mThirdPartyId);
		cv.put("col_pname", bean.mPname);
		cv.put("col_source", bean.mResSrc.toString());
		cv.put("col_res_type", bean.mResType.code());
		cv.put("col_artist", bean.mArtist);
		cv.put("col_child_count", bean.mChildCount);
        ResType childType = bean.mChildType;
		// A null child type or download state leaves that column out of the values: an insert then
		// leaves the column at its default, and an update leaves the stored value unchanged.
		if (childType != null) {
			cv.put("col_child_type", childType.code());
		}
        DownloadState state = bean.mDownloadState;
		if (state != null) {
			cv.put("col_dload_status", state.code());
		}
		cv.put("col_dload_length", bean.mDownloadSize);
		cv.put("col_dload_progress", bean.mDlProgress);
		cv.put("col_file_length", bean.mFileSize);
		cv.put("col_url", bean.mUrl);
		cv.put("col_img", bean.mImgUrl);
		cv.put("col_summary", bean.mSummary);
		cv.put("col_play_count", bean.mPlayCount);
		cv.put("col_create_year", bean.mCreateYear);
		cv.put("col_area", bean.mArea);
		cv.put("col_lang", bean.mLang);
		cv.put("col_tags", bean.mTags);
		cv.put("col_score", bean.mScore);
		cv.put("col_is_end", bean.isEnd ? 1 : 0);
		cv.put("col_duration", bean.mDuration);
		cv.put("col_ddurl", bean.mDUrl);
		cv.put("col_is_search",bean.isSearch);
		cv.put("col_has_permission",bean.isHasStorgePermission? 1:0);
		return cv;
	}

    /**
     * Reads booleans back by comparison: col_is_end counts as true for any value above 0, while
     * the search and permission flags are true only for exactly 1.
     */
    CommonBean fromCursor(Cursor cursor) {
        CommonBean bean = new CommonBean();
		bean.mName = getString(cursor, "col_name");
		bean.mRid = getInt(cursor, "col_rid");
		bean.mPid = getInt(cursor, "col_pid");
		bean.mThirdPartyId = getString(cursor, "col_third_party_id");
		bean.mPname = getString(cursor, "col_pname");
		bean.mResSrc = SourceType.parse(getString(cursor, "col_source"));
		bean.mResType = ResType.parse(getInt(cursor, "col_res_type"));
		bean.mArtist = getString(cursor, "col_artist");
		bean.mChildCount = getInt(cursor, "col_child_count");
		bean.mChildType = ResType.parse(getInt(cursor, "col_child_type"));
		bean.mDownloadState = DownloadState.parse(getInt(cursor, "col_dload_status"));
		bean.mDownloadSize = getInt(cursor, "col_dload_length");
		bean.mDlProgress = getInt(cursor, "col_dload_progress");
		bean.mFileSize = getInt(cursor, "col_file_length");
		bean.mUrl = getString(cursor, "col_url");
		bean.mImgUrl = getString(cursor, "col_img");
		bean.mSummary = getString(cursor, "col_summary");
		bean.mPlayCount = getInt(cursor, "col_play_count");
		bean.mCreateYear = getString(cursor, "col_create_year");
		bean.mArea = getString(cursor, "col_area");
		bean.mLang = getString(cursor, "col_lang");
		bean.mTags = getString(cursor,"col_tags");
		bean.mScore = getString(cursor, "col_score");
		bean.isEnd = getInt(cursor, "col_is_end") > 0;
		bean.mDuration = getInt(cursor, "col_duration");
		bean.mDUrl = getString(cursor, "col_ddurl");
		bean.isSearch = getInt(cursor,"col_is_search") == 1;
		bean.isHasStorgePermission = getInt(cursor,"col_has_permission") == 1;
		return bean;
	}
}

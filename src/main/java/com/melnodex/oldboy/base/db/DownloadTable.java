/*
 * Creates download_table, with one row for each downloaded item holding its ids, its metadata and
 * its download state and lengths. IF NOT EXISTS makes create do nothing when the table already
 * exists, so it never adds columns to an older table.
 */
package com.melnodex.oldboy.base.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The download records table; the columns are those DownloadDao writes.
 */
public class DownloadTable {

    public static void create(SQLiteDatabase db) {
        // Compared with history_table, this table has no col_ppid, col_img_purl or
        // col_history_date, and it adds col_has_permission.
        db.execSQL("CREATE TABLE IF NOT EXISTS download_table ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "col_name TEXT, col_rid INTEGER, col_pid INTEGER, "
                + "col_third_party_id TEXT, col_pname TEXT, col_source TEXT, col_res_type INTEGER, "
                + "col_artist TEXT, col_child_count INTEGER, col_child_type INTEGER, "
                + "col_dload_status INTEGER, col_dload_length INTEGER, col_dload_progress INTEGER, "
                + "col_file_length INTEGER, col_url TEXT, col_img TEXT, "
                + "col_summary TEXT, col_play_count INTEGER, col_create_year TEXT, col_area TEXT, "
                + "col_lang TEXT, col_tags TEXT, col_score TEXT, col_is_end INTEGER, "
                + "col_duration INTEGER, col_ddurl varchar(100), col_is_search INTEGER, "
                + "col_has_permission INTEGER)");
    }
}

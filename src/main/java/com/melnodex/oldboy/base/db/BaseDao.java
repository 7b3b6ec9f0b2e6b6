/*
 * Runs database work in series. post wraps a DbOperation in a transaction and queues it on one
 * thread that all DAO subclasses share, so operations from every DAO run one at a time, in the
 * order they were submitted. The cursor helpers read a column by its name.
 */
package com.melnodex.oldboy.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the DAOs. Operations are queued on one database thread and run in order, each in its
 * own transaction under the dbHelper lock.
 */
public abstract class BaseDao {

    /**
     * This executor is static, so all subclasses share the one queue and the one thread.
     */
    private static final ExecutorService dbThread = Executors.newSingleThreadExecutor();

    protected final DatabaseHelper dbHelper = DatabaseHelper.getInstance();

    protected void post(final DbOperation op) {
        dbThread.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (dbHelper) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    // An exception from op is printed and swallowed. setTransactionSuccessful is
                    // then skipped, endTransaction rolls the work back, and the queue moves on to
                    // the next operation.
                    try {
                        op.execute(db);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }
                    // The helper is closed after each operation, and getWritableDatabase opens it
                    // again for the next one.
                    closeDb();
                }
            }
        });
    }

    protected void submit(DbOperation op) {
        post(op);
    }

    protected void closeDb() {
        dbHelper.close();
    }

    /**
     * The column must be in the cursor's projection, because getColumnIndex gives -1 for a name it
     * does not find.
     */
    String readString(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    int readInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column));
    }

    String getString(Cursor c, String column) {
        return readString(c, column);
    }

    int getInt(Cursor c, String column) {
        return readInt(c, column);
    }
}

// Stand-in for the vendor's UT analytics database com.alibaba.analytics.core.db.DbMgr (not served): an in-memory table per record class, lost on restart.
package com.alibaba.analytics.core.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbMgr {
    private final Map<Class<?>, List<DbRecord>> tables = new HashMap<>();

    private List<DbRecord> table(Class<?> cls) {
        List<DbRecord> rows = tables.get(cls);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(cls, rows);
        }
        return rows;
    }

    // where and orderBy are SQL text the in-memory table does not read; limit < 1 means all rows
    public synchronized List<? extends DbRecord> find(Class<? extends DbRecord> cls, String where, String orderBy, int limit) {
        List<DbRecord> rows = table(cls);
        return new ArrayList<>(limit > 0 && limit < rows.size() ? rows.subList(0, limit) : rows);
    }

    public synchronized void clear(Class<? extends DbRecord> cls) {
        table(cls).clear();
    }

    public synchronized void insert(List<? extends DbRecord> records) {
        for (DbRecord record : records) {
            table(record.getClass()).add(record);
        }
    }
}

// Stand-in for the vendor's UT analytics com.alibaba.analytics.core.AnalyticsContext (not served): holds the in-memory record store.
package com.alibaba.analytics.core;

import com.alibaba.analytics.core.db.DbMgr;

public class AnalyticsContext {
    private static final AnalyticsContext INSTANCE = new AnalyticsContext();
    private final DbMgr dbMgr = new DbMgr();

    public static AnalyticsContext getInstance() {
        return INSTANCE;
    }

    public DbMgr getDbMgr() {
        return dbMgr;
    }
}

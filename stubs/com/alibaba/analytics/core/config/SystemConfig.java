// Stand-in for the vendor's UT analytics com.alibaba.analytics.core.config.SystemConfig (not served; small and real): one stored key/value of the system config.
package com.alibaba.analytics.core.config;

import com.alibaba.analytics.core.db.DbRecord;

public class SystemConfig extends DbRecord {
    public String key;
    public String value;
}

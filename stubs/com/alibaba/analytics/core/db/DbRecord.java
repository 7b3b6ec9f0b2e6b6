// Stand-in for the vendor's UT analytics com.alibaba.analytics.core.db.DbRecord (not served): the base of a stored record.
package com.alibaba.analytics.core.db;

public abstract class DbRecord {
}

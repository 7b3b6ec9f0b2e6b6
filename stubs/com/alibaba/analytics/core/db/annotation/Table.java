// Stand-in for the vendor's UT analytics com.alibaba.analytics.core.db.annotation.Table (not served): names the stored table.
package com.alibaba.analytics.core.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}

// Stand-in for the vendor's UT analytics com.alibaba.analytics.core.db.annotation.Column (not served): names the stored column.
package com.alibaba.analytics.core.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();
}

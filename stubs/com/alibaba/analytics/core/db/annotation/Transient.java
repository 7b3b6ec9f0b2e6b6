// Stand-in for the vendor's UT analytics com.alibaba.analytics.core.db.annotation.Transient (not served): marks a field that is not stored.
package com.alibaba.analytics.core.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {
}

// Stand-in for the vendor's UT analytics com.alibaba.analytics.core.model.LogField (not served): the log fields read here.
package com.alibaba.analytics.core.model;

public enum LogField {
    EVENTID, ARG1
}

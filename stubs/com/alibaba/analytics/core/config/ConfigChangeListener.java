// Stand-in for the vendor's UT analytics com.alibaba.analytics.core.config.ConfigChangeListener (not served): told when one config key changes.
package com.alibaba.analytics.core.config;

public interface ConfigChangeListener {
    void onConfigChanged(String key, String value);
}

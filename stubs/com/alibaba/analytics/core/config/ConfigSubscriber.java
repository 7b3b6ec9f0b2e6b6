// Stand-in for the vendor's UT analytics com.alibaba.analytics.core.config.ConfigSubscriber (not served): receives the online config of its namespaces.
package com.alibaba.analytics.core.config;

import java.util.Map;

public abstract class ConfigSubscriber {
    public abstract String[] getSystemKeys();

    public abstract void onConfigUpdate(String namespace, Map<String, String> kvs);
}

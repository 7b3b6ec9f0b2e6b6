/*
 * Holds two mutable boolean flags, enabled and debug, each false until its setter is called.
 */
package com.alibaba.analytics.core.config;

/**
 * represents flag configuration.
 */
class ConfigFlags {
    private boolean debug = false;
    private boolean enabled = false;

    public void setEnabled(boolean v) {
        enabled = v;
    }

    public void setDebug(boolean v) {
        debug = v;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebug() {
        return debug;
    }

}

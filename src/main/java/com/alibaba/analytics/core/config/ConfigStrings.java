/*
 * Plain holder for three string values, secret key, access key and app key, each null until its
 * setter runs; the setters do no checking.
 */
package com.alibaba.analytics.core.config;

/**
 * represents strings configure.
 */
public class ConfigStrings {
    private String secretKey;
    private String accessKey;
    private String appKey;

    public String getSecretKey() {
        return secretKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

/*
 * Holds three strings about the Android app: the latest version, the oldest version still allowed
 * and a link to it. Nothing here compares versions, so any check against the minimum is made by
 * callers on the raw strings.
 */
package com.dalveno.generic.dto.microservice;

import java.io.Serializable;

/**
 * The latest Android release: its version, the oldest version still allowed and where to get it.
 */
public class AndroidAppInfoDto implements Serializable {
    private String androidAppVersion;
    private String minimumAndroidAppVersion;
    private String androidAppUrl;

    public String getAndroidAppVersion() {
        return androidAppVersion;
    }

    public void setAndroidAppVersion(String androidAppVersion) {
        this.androidAppVersion = androidAppVersion;
    }

    public String getMinimumAndroidAppVersion() {
        return minimumAndroidAppVersion;
    }

    public void setMinimumAndroidAppVersion(String minimumAndroidAppVersion) {
        this.minimumAndroidAppVersion = minimumAndroidAppVersion;
    }

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }

    public void setAndroidAppUrl(String androidAppUrl) {
        this.androidAppUrl = androidAppUrl;
    }
}

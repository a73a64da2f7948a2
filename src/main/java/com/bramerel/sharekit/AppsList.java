package com.bramerel.sharekit;

/**
 * One promoted app: its name, package and icon URL.
 */
public class AppsList {
    /**
     * Gson fills these by field name from apps.json, so a renamed field stops parsing.
     */
    private String appName;
    private String appPackage;
    private String appIcon;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppIcon() {
        return appIcon;
    }
}

/*
 * Plain mutable holder with a getter and a setter for each field and no logic or validation. Each
 * field keeps its Java default of 0, null or false until its setter is called.
 */
package com.ralvimex.recordcall.models;

/**
 * One house ad row of the local_ads table.
 */
public class LocalAdDto {

    private int id;
    private int appId;
    private String appName;
    private String packageName;
    private String logo;
    /**
     * Stored exactly as given; no range of allowed values is checked here.
     */
    private int status;
    private String remoteUrl;
    /**
     * Unlike the other fields, this flag's accessors are named isInstalled and setIsInstalled.
     */
    private boolean isInstalled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setIsInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }
}

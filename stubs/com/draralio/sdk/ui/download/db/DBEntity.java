// Stand-in for the short-video SDK's download record (not served by any registry).
package com.draralio.sdk.ui.download.db;

public class DBEntity {
    private String url;
    private String urlData;
    private long installTime;
    private String appName;
    private String packageName;
    private int state;
    private String apkPath;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getUrlData() { return urlData; }
    public void setUrlData(String urlData) { this.urlData = urlData; }
    public long getInstallTime() { return installTime; }
    public void setInstallTime(long installTime) { this.installTime = installTime; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getApkPath() { return apkPath; }
    public void setApkPath(String apkPath) { this.apkPath = apkPath; }
}

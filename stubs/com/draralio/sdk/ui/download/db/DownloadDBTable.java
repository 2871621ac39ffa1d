// Stand-in for the short-video SDK's download table columns (not served by any registry).
package com.draralio.sdk.ui.download.db;

public enum DownloadDBTable {
    TABLE_ID("id"),
    TABLE_URL("url"),
    TABLE_APP_NAME("app_name"),
    TABLE_PACKAGE("package_name"),
    TABLE_STATE("state"),
    TABLE_URL_DATA("url_data"),
    TABLE_INSTALL_TIME("install_time"),
    TABLE_PATH("path");

    public final String value;

    DownloadDBTable(String value) {
        this.value = value;
    }
}

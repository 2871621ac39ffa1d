// Stand-in for the short-video SDK's server addresses (not served by any registry). No server
// address is built in: requests fail until a host is set.
package com.draralio.sdk.net;

public class Urls {
    public static String adHost = "";
    public static String commonHost = "";

    public static String getAdUrl(String path) {
        return adHost + path;
    }

    public static String getCommonUrl(String path) {
        return commonHost + path;
    }
}

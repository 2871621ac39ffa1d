package com.draralio.sdk.net;

/**
 * The SDK's server addresses. The content host is a setting, the draralio.host system property, read
 * when the addresses are first used; without it the coded host stands.
 */
public class Urls {
    public static String adHost = "";
    /**
     * The property is read once, when the class initialises; setting it afterwards changes
     * nothing.
     */
    public static String commonHost = System.getProperty("draralio.host", "http://video.api.example");

    public static String getAdUrl(String path) {
        return adHost + path;
    }

    /**
     * The path is appended as given, so callers pass it with a leading "/".
     */
    public static String getCommonUrl(String path) {
        return commonHost + path;
    }
}

// Stand-in for ABase's OhHttpClient (an okhttp wrapper): holds the common headers set on it.
package com.abase.okhttp;

import okhttp3.Headers;

public class OhHttpClient {
    public static final String JSONTYE = "json";
    private static final OhHttpClient instance = new OhHttpClient();
    private Headers headers = new Headers.Builder().build();

    public static OhHttpClient getInit() {
        return instance;
    }

    public OhHttpClient setHeaders(Headers headers) {
        this.headers = headers;
        return this;
    }

    public Headers getHeaders() {
        return headers;
    }
}

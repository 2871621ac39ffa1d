// Stand-in for ABase's OhHttpParams: the request parameters, in order.
package com.abase.okhttp;

import java.util.LinkedHashMap;

public class OhHttpParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public OhHttpParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String get(String key) {
        return params.get(key);
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }
}

/*
 * Builds a fresh Gson on each invoke, writing nulls, pretty-printed and without HTML escaping,
 * parsing leniently.
 */
package com.melnerex.desktop.mvp.view.activity

import com.google.gson.Gson

private object PermissionCheckActivityGsonFactory : () -> Gson {
    override fun invoke(): Gson = Gson()
        .newBuilder()
        .serializeNulls()
        .setLenient()
        .enableComplexMapKeySerialization()
        .disableHtmlEscaping()
        .setPrettyPrinting()
        .create()
}

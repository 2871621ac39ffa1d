/*
 * Holds replaceable converters: string() falls back to toString() when the set converter throws,
 * and asObject gives null while the default `object` converter is in place.
 */
package com.melnerex.universal.extentions

/**
 * 转字符串的方式
 */
var string: (Any?) -> String = {
    it.toString()
}

fun string(any: Any?): String {
    return try {
        string.invoke(any)
    } catch (throwable: Throwable) {
        any.toString()
    }
}

/**
 * 字符串转对象的方式
 */
var `object`: (String?, Class<*>) -> Any? = { _, _ -> null }

inline fun <T> asObject(content: String?, clazz: Class<T>): T? {
    return `object`(content, clazz) as? T
}

inline fun <reified T> asObject(content: String?): T? {
    return asObject(content, T::class.java)
}

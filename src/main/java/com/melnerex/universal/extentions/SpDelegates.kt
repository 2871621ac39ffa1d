/*
 * Reads and writes SharedPreferences entries by key, choosing the typed getter or putter from the
 * runtime type of the default or the value. Any other type is stored as a string from string(),
 * and get turns it back with asObject. The sp overloads all end in an SP, or in a NoNullSp with
 * its default, built from a key lambda and the reified class.
 */
package com.melnerex.universal.extentions

import android.content.SharedPreferences
import androidx.annotation.Keep
import com.melnerex.universal.aspect.annotations.PushError

/**
 * For example, take a null default with a data-class clazz: prefs.all holds a String, which is not
 * an instance of clazz, so getString plus asObject is tried, and null comes back if that gives
 * nothing.
 */
fun <R> get(key: String, defaultValue: R, clazz: Class<out R>, prefs: SharedPreferences): R {
    // The type of defaultValue picks the typed getter; with a null default the stored value is used
    // when it matches clazz, else the string lookup. A stored value of another type than the default makes the typed getter
    // throw.
    return (when (defaultValue) {
        is Long -> prefs.getLong(key, defaultValue)
        is String -> prefs.getString(key, defaultValue)
        is Int -> prefs.getInt(key, defaultValue)
        is Boolean -> prefs.getBoolean(key, defaultValue)
        is Float -> prefs.getFloat(key, defaultValue)
        else -> prefs.all[key]?.takeIf { clazz.kotlin.javaObjectType.isInstance(it) }
    } as? R)?.let { return it }
        // other types are stored as a serialized string
        ?: prefs.getString(key, null)?.asObject(clazz)
        ?: defaultValue
}

/**
 * Writes go through apply(), so they are asynchronous and a write failure is not reported to the
 * caller.
 */
fun set(key: String, value: Any?, prefs: SharedPreferences) {
    // Double, Set and every other type, null included, reach the else branch.
    prefs.edit().apply {
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, value.string())
        }
    }.apply()
}

@PushError
@Keep
inline fun <reified T : Any> sp(key: String): SP<T> {
    // The key is wrapped in a lambda so SP resolves it on demand.
    return SP({ key }, T::class.java)
}

@PushError
@Keep
inline fun <reified T : Any> sp(key: String, defaultValue: T): NoNullSp<T> {
    return NoNullSp({ key }, T::class.java, defaultValue)
}

@PushError
@Keep
inline fun <reified T : Any> sp(key: String, crossinline defaultValue: () -> T): NoNullSp<T> {
    // defaultValue is called once, eagerly, when the delegate is built.
    return sp(key, defaultValue())
}

/**
 * key() is also called right away, so the key is fixed when the delegate is built.
 */
@PushError
@Keep
inline fun <reified T : Any> sp(key: () -> String, crossinline defaultValue: () -> T): NoNullSp<T> {
    return sp(key(), defaultValue())
}

@PushError
@Keep
inline fun <reified T : Any> sp(params: Pair<String, T>): NoNullSp<T> {
    return sp(params.first, params.second)
}

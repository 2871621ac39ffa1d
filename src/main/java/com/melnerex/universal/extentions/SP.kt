/*
 * A property delegate that persists a nullable value in a named private SharedPreferences file,
 * handing reads and writes to the get and set helpers with a lazily computed key.
 */
package com.melnerex.universal.extentions

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.melnerex.universal.manager.ActivityStackManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SP<T: Any>(private val keyProvider: () -> String, private val clazz: Class<out T>, private val name: String = "save_canch") :
    ReadWriteProperty<Any?, T?> {

    private val prefs by lazy {
        ActivityStackManager.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * keyProvider runs once, on the first read or write; later changes to what it returns are not
     * seen.
     */
    private val key by lazy {
        keyProvider()
    }

    /**
     * Stays null when the primary constructor is used.
     */
    private var defaultValue: T? = null

    constructor(keyProvider: () -> String, defaultValue: T, name: String = "save_canch"): this(keyProvider, defaultValue.javaClass, name) {
        this.defaultValue = defaultValue

    }

    @Keep
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = get(key, defaultValue, clazz, prefs)

    @Keep
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = set(key, value, prefs)

}

/*
 * Backs a non-null delegated property with a SharedPreferences entry, returning defaultValue when
 * nothing is stored and writing through the set helper.
 */
package com.melnerex.universal.extentions

import android.content.Context
import com.melnerex.universal.manager.ActivityStackManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * NoNullSp read/write properties 的一个实现，只能用于取非空值
 */
class NoNullSp<T : Any>(
        private val keyProvider: () -> (String),
        private val clazz: Class<out T>,
        private val defaultValue: T,
        private val name: String = "save_canch"
) : ReadWriteProperty<Any?, T> {

    private val prefs by lazy {
        ActivityStackManager.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * keyProvider runs once, on the first get or set, and that key is kept for the delegate's
     * whole life.
     */
    private val key by lazy { keyProvider() }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return get(key, defaultValue, clazz, prefs)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        set(key, value, prefs)
    }
}

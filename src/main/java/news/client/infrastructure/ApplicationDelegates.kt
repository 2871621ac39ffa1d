/*
 * Provides a property delegate that keeps only the first value assigned and silently ignores later
 * assignments.
 */
package news.client.infrastructure

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object ApplicationDelegates {
    /*
     * 只能赋值一次（默认值不计入赋值次数）
     */
    fun<T> setOnce(defaultValue: T? = null): ReadWriteProperty<Any?, T> = SetOnce(defaultValue)

    private class SetOnce<T>(defaultValue: T? = null) : ReadWriteProperty<Any?, T> {
        private var isSet = false
        private var value = defaultValue

        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // A stored null counts as unset, so a nullable property that was assigned null still
            // throws here.
            return value ?: throw IllegalStateException("${property.name} not initialized")
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // Locking makes the check and the set one step, so two racing writers cannot both
            // assign.
            synchronized(this) {
                if (!isSet) {
                    this.value = value
                    isSet = true
                }
            }
        }
    }
}

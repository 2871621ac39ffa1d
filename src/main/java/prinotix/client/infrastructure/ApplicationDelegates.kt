/*
 * Supplies a property delegate that keeps only its first assignment and ignores later writes;
 * reading while the stored value is null throws IllegalStateException.
 */
package prinotix.client.infrastructure

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 只能设置一次,多次不会有任何影响
 */
object ApplicationDelegates {
    fun <T> setOnce(defaultValue: T? = null): ReadWriteProperty<Any?, T> = SetOnce(defaultValue)

    private class SetOnce<T>(defaultValue : T? = null) : ReadWriteProperty<Any?, T> {
        // Starts false even with a default, so the first write replaces the default; a first write
        // of null still locks the property, and reads keep throwing.
        private var isSet = false
        private var value: T? = defaultValue

        override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            value ?: throw IllegalStateException("${property.name} not initialized")

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            synchronized(this) {
                if (!this.isSet) {
                    this.value = value
                    isSet = true
                }
            }
        }
    }
}

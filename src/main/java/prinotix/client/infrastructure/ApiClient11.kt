/*
 * Captures a reified type argument as a reflective Type through an anonymous Gson TypeToken
 * subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * PublishedApi lets public inline functions call this internal helper.
 */
@PublishedApi
internal inline fun <reified T> type(): Type? = object : TypeToken<T?>() {}.type

/*
 * Shares one default Gson instance, exposed as a static field to Java.
 */
package news.client.infrastructure

import com.google.gson.Gson

object Serializer {
    @JvmStatic
    val gson : Gson = Gson()
}

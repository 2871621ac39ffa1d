/*
 * TypeToken subclass whose generic argument Any Gson can read.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient476: TypeToken<Any>() {}

/*
 * Gson TypeToken subclass whose generic superclass carries Any at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient507TypeToken161 : TypeToken<Any>()

/*
 * Records Any? in the generic superclass so Gson can read it.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient113Type14 : TypeToken<Any?>()

/*
 * Records Any? in a TypeToken superclass so Gson can read it.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient260Type7 : TypeToken<Any?>() {}

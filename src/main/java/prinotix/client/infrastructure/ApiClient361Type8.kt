/*
 * Records Any through TypeToken subclassing; nothing outside this file can reference it.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient361Type8 : TypeToken<Any>() {}

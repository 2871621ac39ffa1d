/*
 * Declares a file-private TypeToken subclass that records Any for Gson's runtime lookup.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient361Type7 : TypeToken<Any>() {}

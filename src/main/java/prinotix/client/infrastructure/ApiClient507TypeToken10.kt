/*
 * Subclasses Gson's TypeToken, so its superclass records the type Any at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient507TypeToken101 : TypeToken<Any>()

/*
 * Subclasses Gson's TypeToken with Any, so the captured type is java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient117Type10 : TypeToken<Any>()

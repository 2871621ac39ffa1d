/*
 * Records the type Any? as a Gson TypeToken superclass argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient260Type10 : TypeToken<Any?>() {}

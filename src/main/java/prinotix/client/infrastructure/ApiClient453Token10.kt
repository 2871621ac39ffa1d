/*
 * Subclassing Gson's TypeToken records the plain Any type for Gson to use.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient453Token10 : TypeToken<Any>()

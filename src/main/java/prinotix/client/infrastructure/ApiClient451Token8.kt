/*
 * Subclasses Gson's TypeToken to hold Any? as a reusable runtime Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient451Token8 : TypeToken<Any?>() {}

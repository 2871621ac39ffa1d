/*
 * Subclasses Gson's TypeToken to carry the type Any? as a Gson Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient451Token10 : TypeToken<Any?>() {}

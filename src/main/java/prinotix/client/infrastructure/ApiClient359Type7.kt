/*
 * Gson TypeToken subclass whose generic superclass records Any? for runtime lookup.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient359Type7 : TypeToken<Any?>()

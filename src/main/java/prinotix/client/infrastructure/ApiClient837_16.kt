/*
 * Gives Gson the Any? type captured in this TypeToken subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient837_16 : TypeToken<Any?>()

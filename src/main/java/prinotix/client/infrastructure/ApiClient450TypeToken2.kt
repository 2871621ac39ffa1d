/*
 * TypeToken subclass yielding the Any? type for Gson through its generic superclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient450TypeToken2 : TypeToken<Any?>()

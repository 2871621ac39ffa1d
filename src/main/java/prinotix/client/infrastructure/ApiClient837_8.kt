/*
 * Any? stays readable by Gson through this TypeToken subclass's superclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient837_8 : TypeToken<Any?>()

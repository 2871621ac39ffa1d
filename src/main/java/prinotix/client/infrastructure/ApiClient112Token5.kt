/*
 * Gson TypeToken subclass that captures the plain Any type, with no arguments.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient112Token5 : TypeToken<Any>()

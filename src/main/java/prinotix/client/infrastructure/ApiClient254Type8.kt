/*
 * Supplies Gson a TypeToken for Any, seen at runtime as java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient254Type8 : TypeToken<Any>()

/*
 * Captures Any? through a TypeToken subclass, which Gson treats as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient451Token5 : TypeToken<Any?>() {}

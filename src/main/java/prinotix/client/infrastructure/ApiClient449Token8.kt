/*
 * Captures Any, which Gson sees as java.lang.Object, as a reflective Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient449Token8 : TypeToken<Any>()

/*
 * Holds Any as a Gson type, yielding untyped JSON trees, maps or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient120Token12 : TypeToken<Any>()

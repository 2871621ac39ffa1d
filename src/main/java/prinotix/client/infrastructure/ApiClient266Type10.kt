/*
 * Captures plain Object, so Gson parses JSON into untyped maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient266Type10: TypeToken<Any?>()

/*
 * Gson type token capturing Any, so Gson maps JSON to generic values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class NotFoundResultType: TypeToken<Any>() {}

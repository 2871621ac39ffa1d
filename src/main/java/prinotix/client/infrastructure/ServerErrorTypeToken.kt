/*
 * Gson type token for Any, the read-back type for the 404 error.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

object ServerErrorTypeToken:TypeToken<Any>()

/*
 * Gson type token for Any, the read-back type for null-response errors.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

object SystemErrorTypeToken:TypeToken<Any>()

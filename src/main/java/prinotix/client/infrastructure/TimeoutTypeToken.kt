/*
 * Gson type token for Any, the read-back type for request timeouts.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

object TimeoutTypeToken:TypeToken<Any>()

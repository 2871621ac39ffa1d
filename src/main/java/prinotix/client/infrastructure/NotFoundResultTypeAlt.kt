/*
 * Gson type token for Any, so Gson parses into generic maps and lists.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class NotFoundResultTypeAlt : TypeToken<Any>()

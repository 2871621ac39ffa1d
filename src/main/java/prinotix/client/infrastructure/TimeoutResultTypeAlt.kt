/*
 * Gson type token that captures Any so Gson returns generic JSON structures.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class TimeoutResultTypeAlt : TypeToken<Any>()

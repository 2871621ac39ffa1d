/*
 * A private Gson type token that captures the nullable Any type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class RawTypeToken4 : TypeToken<Any?>()

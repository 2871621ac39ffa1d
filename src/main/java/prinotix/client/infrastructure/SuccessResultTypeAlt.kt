/*
 * Gson type token that captures plain Any for parsing untyped JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class SuccessResultTypeAlt : TypeToken<Any>()

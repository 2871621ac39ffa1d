/*
 * Gson type token that captures plain Any and fixes no concrete type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class UntypedBaseTypeToken : TypeToken<Any>()

/*
 * Gives Gson the Object type, captured through TypeToken's generic superclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken624: TypeToken<Any>()

/*
 * Gson TypeToken singleton capturing the untyped Any type, private to file.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private object ApiClient839Type7 : TypeToken<Any>()

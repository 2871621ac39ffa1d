/*
 * A TypeToken fixed to Any, so Gson gets the plain Object type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class RawType12:TypeToken<Any>()

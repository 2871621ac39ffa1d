/*
 * Gives Gson the Object type through a TypeToken fixed to Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class RawType16:TypeToken<Any>()

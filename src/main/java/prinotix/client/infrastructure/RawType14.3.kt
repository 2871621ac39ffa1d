/*
 * Subclassing TypeToken with Any hands Gson the Object type at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class RawType14:TypeToken<Any>()

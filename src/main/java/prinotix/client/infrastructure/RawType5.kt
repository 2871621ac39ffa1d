/*
 * Subclassing TypeToken with Any? leaves Object as the type Gson reads at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawType5 : TypeToken<Any?>()

/*
 * Subclassing TypeToken with Any? records plain Object as the runtime type for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawType12 : TypeToken<Any?>()

/*
 * TypeToken subclass whose type argument Any? appears as Object to Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawType16 : TypeToken<Any?>()

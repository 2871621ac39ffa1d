/*
 * Another Any? token; Gson maps JSON objects here to maps, not model classes.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken18 : TypeToken<Any?>()

/*
 * Gson type token whose captured type is Any, giving generic JSON structures.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ObjectType11 : TypeToken<Any>()

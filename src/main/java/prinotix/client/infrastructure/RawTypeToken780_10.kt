/*
 * Subclass of Gson's TypeToken whose captured type is Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken780_10 : TypeToken<Any>()

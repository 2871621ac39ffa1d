/*
 * Gson type token for Any, read into Gson's generic JSON representation.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResponseTypeToken14 : TypeToken<Any>() {}

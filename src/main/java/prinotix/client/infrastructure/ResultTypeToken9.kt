/*
 * Gson type token capturing Any for reading a result as generic JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResultTypeToken9 : TypeToken<Any>()

/*
 * Gson type token capturing Any for parsing results without a model class.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResultTypeToken2 : TypeToken<Any>()

/*
 * Gson type token capturing Any, which lets Gson choose the value's runtime shape.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResultTypeToken4 : TypeToken<Any>()

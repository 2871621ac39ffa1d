/*
 * Gson type token subclass capturing the plain Any type argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawToken5 : TypeToken<Any>(){}

/*
 * The Any? token leaves Gson to choose untyped values for JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken5 : TypeToken<Any?>()

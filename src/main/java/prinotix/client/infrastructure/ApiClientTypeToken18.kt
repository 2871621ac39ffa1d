/*
 * Gson TypeToken subclass that captures Any as its generic argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken18 : TypeToken<Any>()

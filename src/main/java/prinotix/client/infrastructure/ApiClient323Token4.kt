/*
 * A Gson TypeToken subclass with Any as its fixed type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient323Token4 : TypeToken<Any>()

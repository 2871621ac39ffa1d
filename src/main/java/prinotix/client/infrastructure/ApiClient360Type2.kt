/*
 * Captures Any as the type of a Gson TypeToken subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient360Type2 : TypeToken<Any>() { }

/*
 * Gson TypeToken subclass that holds Any as its captured type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient360Type5 : TypeToken<Any>() { }

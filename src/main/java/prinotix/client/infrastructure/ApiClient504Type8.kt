/*
 * Another Any TypeToken, giving Gson the java.lang.Object type at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient504Type8 : TypeToken<Any>()

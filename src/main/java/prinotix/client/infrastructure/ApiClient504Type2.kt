/*
 * Type token for Any, seen by Gson as java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient504Type2 : TypeToken<Any>()

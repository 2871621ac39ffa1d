/*
 * Any? Type for reparsing the result built when OkHttp gives no response.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class SystemErrorResultType : TypeToken<Any?>()

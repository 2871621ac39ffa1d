/*
 * Gson type token for Any, leaving the data parsed without a target class.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class TimeoutDataType : TypeToken<Any>()

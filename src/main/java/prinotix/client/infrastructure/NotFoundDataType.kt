/*
 * Gson type token capturing Any, for data parsed without a target class.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class NotFoundDataType : TypeToken<Any>()

/*
 * Gson type token capturing Any, so Gson parses this data without a fixed class.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class UnexpectedCodeDataType : TypeToken<Any>()

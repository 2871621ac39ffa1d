/*
 * Captures Any? as a Gson Type, so parsing yields whatever shape the JSON has.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class UntypedTypeToken : TypeToken<Any?>()

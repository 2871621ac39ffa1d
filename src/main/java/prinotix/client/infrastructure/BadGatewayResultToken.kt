/*
 * Gson TypeToken subclass whose type argument, Any?, is captured for runtime reflection.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class BadGatewayResultToken : TypeToken<Any?>()

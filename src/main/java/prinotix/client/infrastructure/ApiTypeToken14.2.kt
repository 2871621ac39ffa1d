/*
 * Any? as target means Gson picks container and primitive types itself.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken14 : TypeToken<Any?>()

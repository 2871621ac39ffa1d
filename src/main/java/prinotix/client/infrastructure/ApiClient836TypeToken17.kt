/*
 * Records BaseRsp<*> in a TypeToken subclass for Gson to read at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient836TypeToken17 : TypeToken<BaseRsp<*>>()

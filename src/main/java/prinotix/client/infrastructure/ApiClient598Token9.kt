/*
 * Gson TypeToken subclass capturing BaseRsp<*> for runtime generic type access.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient598Token9: TypeToken<BaseRsp<*>>(){}

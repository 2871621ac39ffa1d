/*
 * Subclasses TypeToken so BaseRsp<*> survives erasure as a usable Gson Type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient532Token13 : TypeToken<BaseRsp<*>>()

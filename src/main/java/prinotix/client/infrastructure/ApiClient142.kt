/*
 * Subclasses TypeToken to retain BaseRsp<Any> as a runtime Type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClientCallType6 : TypeToken<BaseRsp<Any>>()

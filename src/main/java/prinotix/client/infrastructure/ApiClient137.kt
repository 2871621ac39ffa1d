/*
 * Captures the parameterized BaseRsp<Any> type through a TypeToken subclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClientCallType18 : TypeToken<BaseRsp<Any>>()

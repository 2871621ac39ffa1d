/*
 * Captures BaseRsp<Any> through Gson's TypeToken so generic type information survives erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient840Type15 : TypeToken<BaseRsp<Any>>()

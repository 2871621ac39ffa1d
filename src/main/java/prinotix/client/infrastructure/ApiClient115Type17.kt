/*
 * Subclassing Gson's TypeToken keeps the BaseRsp<Any> type argument readable despite erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient115Type17 : TypeToken<BaseRsp<Any>>()

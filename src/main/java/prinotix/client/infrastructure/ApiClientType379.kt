/*
 * Gson TypeToken subclass capturing BaseReq with Any as its argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class ApiClientType379 : TypeToken<BaseReq<Any>>()

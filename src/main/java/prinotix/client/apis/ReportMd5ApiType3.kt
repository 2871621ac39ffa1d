/*
 * Keeps the request type BaseReq<Any>, not a response, for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class ReportMd5ApiType3 : TypeToken<BaseReq<Any>>()

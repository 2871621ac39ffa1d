/*
 * Type token giving Gson the full generic type BaseRsp<Any> at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ReportMd5ApiType5 : TypeToken<BaseRsp<Any>>()

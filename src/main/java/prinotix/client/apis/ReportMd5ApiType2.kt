/*
 * Keeps the generic type BaseRsp<Any> so Gson can deserialize it.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ReportMd5ApiType2 : TypeToken<BaseRsp<Any>>()

/*
 * Preserves BaseRsp<*> past erasure so Gson can build the object.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ReportMd5ApiType9 : TypeToken<BaseRsp<*>>()

/*
 * Gson type token for reading or writing a BaseRsp that holds a MorProfitTaskListClassifyDTO list.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.MorProfitTaskListClassifyDTO
import com.google.gson.reflect.TypeToken

internal class MorProfitTaskListTypeToken10 : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>()

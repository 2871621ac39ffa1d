/*
 * Holds the generic type BaseRsp<List<MorProfitTaskListClassifyDTO>> so Gson can build the typed
 * list.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.MorProfitTaskListClassifyDTO

import com.google.gson.reflect.TypeToken

class ArticleApiGetMorProfitTaskListPost2_14 : TypeToken<BaseRsp<List<MorProfitTaskListClassifyDTO>>>()

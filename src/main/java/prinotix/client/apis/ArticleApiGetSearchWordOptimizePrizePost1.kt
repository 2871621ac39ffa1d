/*
 * Subclassing TypeToken keeps BaseRsp<Any> at runtime for Gson deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ArticleApiGetSearchWordOptimizePrizePost1(): TypeToken<BaseRsp<Any>>()

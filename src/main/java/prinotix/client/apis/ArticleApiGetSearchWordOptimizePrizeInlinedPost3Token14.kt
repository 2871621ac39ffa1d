/*
 * The superclass type argument, BaseRsp<Any>, is what Gson reads from each instance.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiGetSearchWordOptimizePrizeInlinedPost3Token14 : TypeToken<BaseRsp<Any>>()

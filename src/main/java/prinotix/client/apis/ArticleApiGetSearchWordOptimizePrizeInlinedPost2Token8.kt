/*
 * Subclassing TypeToken records BaseRsp with a star-projected argument in the superclass
 * signature, for Gson to read.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiGetSearchWordOptimizePrizeInlinedPost2Token8 : TypeToken<BaseRsp<*>>()

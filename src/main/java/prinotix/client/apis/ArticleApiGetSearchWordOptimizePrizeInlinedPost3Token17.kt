/*
 * Captures BaseRsp with a star-projected argument, readable from the generic superclass at
 * runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiGetSearchWordOptimizePrizeInlinedPost3Token17 : TypeToken<BaseRsp<*>>()

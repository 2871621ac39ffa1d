/*
 * The TypeToken superclass keeps BaseRsp<SearchWordOptimizeRsp> readable at runtime, letting Gson
 * deserialize the payload as SearchWordOptimizeRsp.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SearchWordOptimizeRsp

import com.google.gson.reflect.TypeToken

class ArticleApiSearchWordOptimizeInlinedPost3Token7 : TypeToken<BaseRsp<SearchWordOptimizeRsp>>()

/*
 * Gson TypeToken keeping BaseRsp<SearchWordOptimizeRsp?> intact so fromJson knows the payload
 * type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SearchWordOptimizeRsp

import com.google.gson.reflect.TypeToken

class SearchWordOptimizeToken22 :
    TypeToken<BaseRsp<SearchWordOptimizeRsp?>?>()

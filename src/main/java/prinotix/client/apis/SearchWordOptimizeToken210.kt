/*
 * Gson TypeToken describing a nullable BaseRsp whose payload type is left open.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class SearchWordOptimizeToken210 : TypeToken<BaseRsp<*>?>()

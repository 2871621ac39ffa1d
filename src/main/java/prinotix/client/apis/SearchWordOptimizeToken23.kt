/*
 * Gson TypeToken for a nullable BaseRsp with a wildcard payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class SearchWordOptimizeToken23 : TypeToken<BaseRsp<*>?>()

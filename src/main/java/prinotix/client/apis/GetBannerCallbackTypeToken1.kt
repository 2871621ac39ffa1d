/*
 * Gson type token for BaseRsp with an unspecified (star-projected) payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GetBannerCallbackTypeToken1 : TypeToken<BaseRsp<*>>()

/*
 * Gson type token with the same star-projected BaseRsp type as GetBannerCallbackTypeToken1.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GetBannerCallbackTypeToken10 : TypeToken<BaseRsp<*>>()

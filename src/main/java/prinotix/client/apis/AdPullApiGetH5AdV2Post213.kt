/*
 * Gson Type token for BaseRsp<*>, keeping its generic signature at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AdPullApiGetH5AdV2Post213 : TypeToken<BaseRsp<*>>()

/*
 * Gson TypeToken for BaseRsp with a star-projected, unspecified payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GetAllRspCodePost2Token10 : TypeToken<BaseRsp<*>>() {

}

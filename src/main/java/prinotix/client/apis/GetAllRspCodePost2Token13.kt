/*
 * Captures BaseRsp<*> as a Gson TypeToken, leaving the payload type unspecified.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GetAllRspCodePost2Token13 : TypeToken<BaseRsp<*>>() {

}

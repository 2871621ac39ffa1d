/*
 * Captures BaseRsp<Nothing> for Gson, for responses whose payload type is Nothing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

class GetH5AdV2Post3Token1: com.google.gson.reflect.TypeToken<BaseRsp<Nothing>>() {

}

/*
 * Captures BaseRsp<List<GetH5AdRsp>?> so Gson can keep the list element type when it parses.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetH5AdRsp

class GetH5AdV2Post3Token16: com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {

}

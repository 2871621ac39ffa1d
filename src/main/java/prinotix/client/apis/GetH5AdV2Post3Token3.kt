/*
 * Captures BaseReq<Any> as a generic type for Gson, so the request payload may be any object.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq

class GetH5AdV2Post3Token3: com.google.gson.reflect.TypeToken<BaseReq<Any>>() {

}

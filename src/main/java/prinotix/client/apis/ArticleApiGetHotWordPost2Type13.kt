/*
 * Captures BaseRsp<*> as a runtime Type for Gson when the payload type is left unspecified.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiGetHotWordPost2Type13 : TypeToken<BaseRsp<*>>() {
}

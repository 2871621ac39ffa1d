/*
 * Captures BaseRsp<*> as a runtime Type so Gson can parse a response whose payload type is not
 * fixed.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiCompleteTheTaskPost3Type9 : TypeToken<BaseRsp<*>>() {
}

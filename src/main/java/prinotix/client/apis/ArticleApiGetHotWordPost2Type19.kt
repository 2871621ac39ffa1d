/*
 * Captures BaseRsp<List<String>> as a runtime Type so Gson keeps the list's String element type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiGetHotWordPost2Type19 : TypeToken<BaseRsp<List<String>>>() {
}

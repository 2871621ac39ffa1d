/*
 * Captures BaseRsp<List<String>> as a runtime Type so Gson can read the payload as a list of
 * strings.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiGetHotWordPost1 : TypeToken<BaseRsp<List<String>>>() {
}

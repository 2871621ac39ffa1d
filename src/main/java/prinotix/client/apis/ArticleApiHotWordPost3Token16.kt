/*
 * Gson type token capturing nullable `BaseRsp` with an optional `List<String>` payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiHotWordPost3Token16 : TypeToken<BaseRsp<List<String>?>?>()

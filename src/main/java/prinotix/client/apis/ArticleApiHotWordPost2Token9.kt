/*
 * Gson type token for a nullable `BaseRsp` wrapping an optional string list.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiHotWordPost2Token9 : TypeToken<BaseRsp<List<String>?>?>()

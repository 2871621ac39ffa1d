/*
 * Captures nullable `BaseRsp<List<String>?>` so Gson keeps the generic string-list argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiHotWordPost2Token7 : TypeToken<BaseRsp<List<String>?>?>()

/*
 * Gson type token for a non-null `BaseRsp` with a star-projected data type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiHotWordPost3Token13 : TypeToken<BaseRsp<*>>()

/*
 * Gson type token for a nullable BaseRsp whose data type is Nothing.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal class GetRecommendInlinedPost2_10 : TypeToken<BaseRsp<Nothing>?>()

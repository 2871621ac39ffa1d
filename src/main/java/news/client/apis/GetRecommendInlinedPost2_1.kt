/*
 * Gson type token for a nullable BaseRsp whose data type is Nothing.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal class GetRecommendInlinedPost2_1 : TypeToken<BaseRsp<Nothing>?>()

/*
 * Holds nullable BaseRsp<List<VideoArticleRowDTO>> as a runtime Type, since subclassing TypeToken
 * keeps generics.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

class RecommendType3_7 : TypeToken<BaseRsp<List<VideoArticleRowDTO>>?>()

/*
 * Provides Gson with nullable BaseRsp<List<VideoArticleRowDTO>> as a runtime Type via TypeToken.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

class RecommendType3_5 : TypeToken<BaseRsp<List<VideoArticleRowDTO>>?>()

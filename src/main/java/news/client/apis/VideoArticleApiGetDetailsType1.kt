/*
 * Gson type token capturing BaseRsp<VideoArticleRowDTO> as a full generic runtime type.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

class VideoArticleApiGetDetailsType1 : TypeToken<BaseRsp<VideoArticleRowDTO>>()

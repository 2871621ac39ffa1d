/*
 * Gson type token for BaseRsp<VideoArticleRowDTO>; the subclass keeps the generic argument for
 * Gson.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

class VideoArticleApiGetDetailsPost2Type19 : TypeToken<BaseRsp<VideoArticleRowDTO>>()

/*
 * TypeToken subclass that lets Gson see the generic type BaseRsp<VideoArticleRowDTO> at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

class VideoArticleApiGetDetailsInlinedPost3_12 : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}

/*
 * Subclassing TypeToken keeps BasePageRsp<VideoArticleRowDTO> available to Gson at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BasePageRsp
import news.client.models.VideoArticleRowDTO

class BasePageRspTypeToken12 : TypeToken<BasePageRsp<VideoArticleRowDTO>>()

/*
 * Type token letting Gson parse a BaseRsp carrying one NewsArticleDetailsDTO payload.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp
import news.client.models.NewsArticleDetailsDTO

class NewsArticleApiGetDetailsInlinedPost1 : TypeToken<BaseRsp<NewsArticleDetailsDTO>>()

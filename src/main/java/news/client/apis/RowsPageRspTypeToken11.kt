/*
 * Subclassing Gson's TypeToken keeps the nullable BasePageRsp<VideoArticleRowDTO> type available
 * at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BasePageRsp
import news.client.models.VideoArticleRowDTO

internal class RowsPageRspTypeToken11 : TypeToken<BasePageRsp<VideoArticleRowDTO>?>()

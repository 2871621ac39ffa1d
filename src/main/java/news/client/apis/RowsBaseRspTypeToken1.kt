/*
 * Captures the nullable star-projected BaseRsp type as a Gson TypeToken subclass.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

internal class RowsBaseRspTypeToken1 : TypeToken<BaseRsp<*>?>()

/*
 * Captures BaseRsp<Dictionary<String, String>> as a generic Type so Gson keeps both type
 * arguments.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.util.Dictionary

internal class AppSettingApiGetAllRspCodeTypeToken3_2 : TypeToken<BaseRsp<Dictionary<String, String>>>()

/*
 * Gson type token for a BaseRsp whose payload type stays open.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AppSettingApiGetAppGlobalSettingPost2Type10 : TypeToken<BaseRsp<*>>()

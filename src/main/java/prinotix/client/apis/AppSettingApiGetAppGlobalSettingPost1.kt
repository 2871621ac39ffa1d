/*
 * Gson type token that keeps the full BaseRsp<AppGlobalSettingDTO> generic type despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.AppGlobalSettingDTO
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AppSettingApiGetAppGlobalSettingPost1 : TypeToken<BaseRsp<AppGlobalSettingDTO>>() {
}

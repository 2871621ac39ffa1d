/*
 * Named Gson type token that keeps the nullable type BaseRsp<AppGlobalSettingDTO> at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.AppGlobalSettingDTO
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AppSettingApiGetAppGlobalSettingInlinedPost3Token8 : TypeToken<BaseRsp<AppGlobalSettingDTO>?>()

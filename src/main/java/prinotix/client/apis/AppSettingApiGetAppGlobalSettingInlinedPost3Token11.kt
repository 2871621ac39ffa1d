/*
 * Named Gson type token that keeps the nullable type BaseRsp<Any> at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AppSettingApiGetAppGlobalSettingInlinedPost3Token11 : TypeToken<BaseRsp<Any>?>()

/*
 * Gson type token capturing the response type BaseRsp<Any> at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivitiesApiOpenSystemNoticeInlinedPost3_14 : TypeToken<BaseRsp<Any>>() {}

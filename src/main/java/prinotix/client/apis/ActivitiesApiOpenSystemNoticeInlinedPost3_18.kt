/*
 * TypeToken subclass so Gson can see the full type BaseRsp<Any>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivitiesApiOpenSystemNoticeInlinedPost3_18 : TypeToken<BaseRsp<Any>>() {}

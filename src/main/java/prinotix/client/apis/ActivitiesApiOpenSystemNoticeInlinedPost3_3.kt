/*
 * Gson type token for the request type BaseReq<Any>, argument kept.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ActivitiesApiOpenSystemNoticeInlinedPost3_3 : TypeToken<BaseReq<Any>>() {}

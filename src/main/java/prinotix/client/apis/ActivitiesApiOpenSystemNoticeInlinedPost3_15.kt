/*
 * Holds BaseRsp<*> as a Gson type that survives generic type erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivitiesApiOpenSystemNoticeInlinedPost3_15 : TypeToken<BaseRsp<*>>() {}

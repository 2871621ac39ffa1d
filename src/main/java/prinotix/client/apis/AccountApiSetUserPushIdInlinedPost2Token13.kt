/*
 * Captures BaseRsp<*>, a wildcard type, so Gson can deserialize into it.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiSetUserPushIdInlinedPost2Token13 : TypeToken<BaseRsp<*>>()

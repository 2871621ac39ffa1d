/*
 * Captures the generic type BaseRsp<Any> so Gson can deserialize into it.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiSetUserPushIdInlinedPost2Token11 : TypeToken<BaseRsp<Any>>()

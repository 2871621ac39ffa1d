/*
 * Subclassing Gson's TypeToken captures BaseRsp<Any> at runtime for deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiSetUserPushIdInlinedPost1 : TypeToken<BaseRsp<Any>>()

/*
 * Captures BaseRsp<Any?> as a runtime generic type for Gson deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiWelcomeAwardInlinedPost1 : TypeToken<BaseRsp<Any?>>() {
}

/*
 * Gson TypeToken subclass that keeps the full type BaseRsp<Any> available at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class CheckPhonePostType1 : TypeToken<BaseRsp<Any>>() {
}

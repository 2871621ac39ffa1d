/*
 * Gson TypeToken subclass exposing BaseRsp<Any> as a Type despite JVM erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiCheckPhonePost3_18 : TypeToken<BaseRsp<Any>>()

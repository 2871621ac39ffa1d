/*
 * Gson type token capturing the request model type BaseReq<Any> at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class AccountApiCheckPhonePost3_3 : TypeToken<BaseReq<Any>>()

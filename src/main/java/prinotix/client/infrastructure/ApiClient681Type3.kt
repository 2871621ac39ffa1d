/*
 * Captures BaseReq<Any> via the superclass signature, keeping its type argument for Gson.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

open class ApiClient681Type3 : TypeToken<BaseReq<Any>>() {}

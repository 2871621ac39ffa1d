/*
 * Captures BaseRsp<Any> as a reflective Type for Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient380TypeToken8 : TypeToken<BaseRsp<Any>>()

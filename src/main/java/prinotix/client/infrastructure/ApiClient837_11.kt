/*
 * Gson reads BaseRsp<Any?> from this subclass's generic superclass at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient837_11 : TypeToken<BaseRsp<Any?>>()

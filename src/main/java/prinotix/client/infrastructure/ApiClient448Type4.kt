/*
 * Captures BaseRsp<*> as a Gson type, since subclassing TypeToken defeats erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient448Type4 : TypeToken<BaseRsp<*>>()

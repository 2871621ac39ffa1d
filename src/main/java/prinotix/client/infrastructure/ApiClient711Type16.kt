/*
 * Gson TypeToken subclass preserving BaseRsp<*> as a runtime generic type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient711Type16: TypeToken<BaseRsp<*>?>() { }

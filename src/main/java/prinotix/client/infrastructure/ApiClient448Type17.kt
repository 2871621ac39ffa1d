/*
 * A Gson TypeToken subclass that keeps BaseRsp<*> as its runtime type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient448Type17 : TypeToken<BaseRsp<*>>()

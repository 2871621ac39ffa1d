/*
 * Gson TypeToken subclass that captures BaseRsp<*>?, so its generic type can still be read at
 * runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClientTypeToken65_18 : TypeToken<BaseRsp<*>?>()

/*
 * Captures the generic type BaseRsp<out Any?>? as a TypeToken subclass for gson.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient70 : TypeToken<BaseRsp<out Any?>?>() {
}

/*
 * Subclassing TypeToken keeps BaseReq<Any> with its argument intact as a runtime Type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

internal class ApiClient447Token3: TypeToken<BaseReq<Any>>() {
}

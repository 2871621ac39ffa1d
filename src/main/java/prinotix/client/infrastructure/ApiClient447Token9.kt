/*
 * Captures the star-projected BaseRsp type via TypeToken for Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient447Token9: TypeToken<BaseRsp<*>>() {
}

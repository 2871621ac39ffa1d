/*
 * Captures BaseRsp<*> as a Gson TypeToken so its generic type survives erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient836TypeToken11 : TypeToken<BaseRsp<*>>()

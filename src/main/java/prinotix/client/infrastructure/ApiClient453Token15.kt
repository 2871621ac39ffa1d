/*
 * Subclassing TypeToken keeps BaseRsp<Any> available to Gson at runtime despite erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private class ApiClient453Token15 : TypeToken<BaseRsp<Any>>()

/*
 * Subclassing TypeToken keeps BaseRsp<*>? readable to Gson at runtime, past erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient835Type11: TypeToken<BaseRsp<*>?>() { }

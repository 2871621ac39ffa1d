/*
 * Subclassing keeps BaseReq<Any>, generic argument included, readable by Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ApiClient680Token3 : TypeToken<BaseReq<Any>>()

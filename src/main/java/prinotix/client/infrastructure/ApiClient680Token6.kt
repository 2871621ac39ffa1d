/*
 * Subclassing keeps BaseRsp<Any>, generic argument included, readable by Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient680Token6 : TypeToken<BaseRsp<Any>>()

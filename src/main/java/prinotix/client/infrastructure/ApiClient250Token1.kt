/*
 * Gson type token for BaseRsp with any type argument, used in deserialization.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient250Token1 : TypeToken<BaseRsp<*>>()

/*
 * Gson type token that keeps the BaseRsp<Any> generic type for deserializing.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient46Token1 : TypeToken<BaseRsp<Any>>()

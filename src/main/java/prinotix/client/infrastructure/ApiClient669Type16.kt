/*
 * Gson type token that keeps the generic BaseRsp<Any> type available at runtime for parsing.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient669Type16 : TypeToken<BaseRsp<Any>?>()

/*
 * Gson type token for BaseRsp<out Any?>; serializes the missing-response failure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ApiClientRspType13 : TypeToken<BaseRsp<out Any?>>()

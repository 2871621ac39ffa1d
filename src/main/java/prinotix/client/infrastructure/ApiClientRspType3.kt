/*
 * Gson type token for BaseRsp<out Any?>; serializes the synthetic 404 response.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ApiClientRspType3 : TypeToken<BaseRsp<out Any?>>()

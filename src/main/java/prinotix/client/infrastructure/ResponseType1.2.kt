/*
 * Captures the BaseRsp<*> type as a Gson TypeToken for serialization.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ResponseType1 : TypeToken<BaseRsp<*>>()

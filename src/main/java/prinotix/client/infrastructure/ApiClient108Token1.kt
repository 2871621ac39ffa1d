/*
 * Captures BaseRsp<*> for Gson, since the subclass keeps its type argument after erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ApiClient108Token1 : TypeToken<BaseRsp<*>>()

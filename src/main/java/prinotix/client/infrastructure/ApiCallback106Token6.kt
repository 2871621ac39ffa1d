/*
 * Subclassing TypeToken keeps the generic type BaseRsp<out Any> readable by Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ApiCallback106Token6 : TypeToken<BaseRsp<out Any>>()

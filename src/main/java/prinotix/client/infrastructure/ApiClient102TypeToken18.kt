/*
 * Gson token for BaseRsp<*>, used to serialize the generic failure (-8) response.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal object ApiClient102TypeToken18: TypeToken<BaseRsp<*>>()

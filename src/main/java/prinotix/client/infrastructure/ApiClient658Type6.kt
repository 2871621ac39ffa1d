/*
 * Captures the non-null type BaseRsp<*> as a Gson TypeToken.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClient658Type6 : TypeToken<BaseRsp<*>>()

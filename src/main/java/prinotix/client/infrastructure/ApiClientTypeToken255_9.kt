/*
 * Records BaseRsp<*>, so Gson deserializes into BaseRsp with an unknown type argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_9 : TypeToken<BaseRsp<*>>() {}

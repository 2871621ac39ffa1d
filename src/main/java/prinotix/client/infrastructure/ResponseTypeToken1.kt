/*
 * Gson type token capturing BaseRsp with a wildcard payload type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ResponseTypeToken1 : TypeToken<BaseRsp<*>>(){}

/*
 * Gson type token capturing BaseRsp with any type argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ApiClientType222_16 : TypeToken<BaseRsp<*>>() {
}

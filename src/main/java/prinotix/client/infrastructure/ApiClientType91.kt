/*
 * Gson type token for a BaseReq whose payload is typed Any.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ApiClientType91 : TypeToken<BaseReq<Any>>()

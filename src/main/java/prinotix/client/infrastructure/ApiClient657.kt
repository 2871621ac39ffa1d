/*
 * Captures the request type BaseReq<Any> as a Gson TypeToken.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ApiClient657 : TypeToken<BaseReq<Any>>()

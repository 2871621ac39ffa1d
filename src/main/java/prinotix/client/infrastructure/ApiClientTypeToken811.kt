/*
 * Captures BaseReq<Any> as a reflective type for Gson calls.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken811 : TypeToken<BaseReq<Any>>()

/*
 * Captures BaseReq<Any> as a runtime Type, fixing its argument to Any.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ApiClient205 : TypeToken<BaseReq<Any>>()

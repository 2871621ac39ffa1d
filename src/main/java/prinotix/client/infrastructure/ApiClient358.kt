/*
 * Gson TypeToken subclass that keeps the full generic type BaseReq<Any> past erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ApiClient358 : TypeToken<BaseReq<Any>>()

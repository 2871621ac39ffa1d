/*
 * Subclass that captures the generic type BaseReq<Any?> for Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ApiClient325Token: TypeToken<BaseReq<Any?>>()

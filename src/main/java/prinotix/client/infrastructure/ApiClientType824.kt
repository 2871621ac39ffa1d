/*
 * Gson TypeToken subclass that keeps the generic type BaseReq<Any?> at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ApiClientType824: TypeToken<BaseReq<Any?>>() {}

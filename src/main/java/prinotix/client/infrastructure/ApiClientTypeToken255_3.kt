/*
 * Records BaseReq<kotlin.Any?>, so Gson keeps the request type's argument at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_3 : TypeToken<BaseReq<kotlin.Any?>>() {}

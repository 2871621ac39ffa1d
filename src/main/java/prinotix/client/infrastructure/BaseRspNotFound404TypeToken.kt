/*
 * Nullable BaseRsp type that Gson uses to serialize the synthesized 404 result.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BaseRspNotFound404TypeToken : TypeToken<BaseRsp<*>?>()

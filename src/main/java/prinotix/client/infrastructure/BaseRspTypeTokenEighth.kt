/*
 * Captures BaseRsp<Any> in a Gson TypeToken so its generic argument survives erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BaseRspTypeTokenEighth : TypeToken<BaseRsp<Any>>() {}

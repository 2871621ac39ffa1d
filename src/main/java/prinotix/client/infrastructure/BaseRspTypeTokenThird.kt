/*
 * Gson TypeToken subclass whose captured type is BaseRsp<Any>, usable for parsing responses.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BaseRspTypeTokenThird : TypeToken<BaseRsp<Any>>() {}

/*
 * Private Gson TypeToken subclass that records the generic type BaseRsp<Any?>.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

private class BaseRspTypeToken10 : TypeToken<BaseRsp<Any?>>()

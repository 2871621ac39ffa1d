/*
 * Captures BaseRsp<Any?> as a Gson type token via a private subclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

private class BaseRspTypeToken18 : TypeToken<BaseRsp<Any?>>()

/*
 * Captures the wildcard type BaseRsp<*> for Gson through an anonymous subclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BaseRspTypeToken1 : TypeToken<BaseRsp<*>>()

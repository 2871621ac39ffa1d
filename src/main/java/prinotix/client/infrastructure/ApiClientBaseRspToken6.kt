/*
 * Private Gson TypeToken subclass capturing the wildcard BaseRsp<*> type at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

private class ApiClientBaseRspToken6: TypeToken<BaseRsp<*>>()

/*
 * Private Gson TypeToken subclass capturing the wildcard BaseRsp<*> type at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

private class ApiClientBaseRspToken10: TypeToken<BaseRsp<*>>()

/*
 * Private Gson TypeToken subclass capturing the BaseReq<Any> type at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

private class ApiClientBaseReqToken: TypeToken<BaseReq<Any>>()

/*
 * Private TypeToken subclass that records BaseReq<Any> as its reflected type argument.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

private class ApiClient82Token3 : TypeToken<BaseReq<Any>>()

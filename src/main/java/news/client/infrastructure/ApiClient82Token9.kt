/*
 * Private TypeToken subclass that records BaseRsp<*> as its reflected type argument.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

private class ApiClient82Token9 : TypeToken<BaseRsp<*>>()

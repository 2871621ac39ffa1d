/*
 * Captures the generic type BaseRsp<*> as a Gson TypeToken subclass.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

private class ApiClient83TypeToken1 : TypeToken<BaseRsp<*>>() {}

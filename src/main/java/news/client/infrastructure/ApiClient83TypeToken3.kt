/*
 * Captures the generic type BaseReq<Any> as a Gson TypeToken subclass.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

private class ApiClient83TypeToken3 : TypeToken<BaseReq<Any>>() {}

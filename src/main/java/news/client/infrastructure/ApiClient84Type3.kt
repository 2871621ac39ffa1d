/*
 * Captures BaseReq<Any> through subclassing, so Gson sees the full parameterized type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class ApiClient84Type3: TypeToken<BaseReq<Any>>() {
}

/*
 * A named TypeToken describing BaseRsp<Any> for Gson calls that take a Type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient80Token13 : TypeToken<BaseRsp<Any>>()

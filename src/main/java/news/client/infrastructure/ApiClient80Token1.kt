/*
 * Subclassing TypeToken keeps BaseRsp<Any>'s type argument available to Gson at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient80Token1 : TypeToken<BaseRsp<Any>>()

/*
 * A TypeToken that keeps BaseRsp<Any>'s generic argument available to Gson.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient80Token6 : TypeToken<BaseRsp<Any>>()

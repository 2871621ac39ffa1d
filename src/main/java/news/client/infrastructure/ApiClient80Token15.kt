/*
 * A TypeToken subclass recording BaseRsp<Any>, including its type argument, for Gson.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient80Token15 : TypeToken<BaseRsp<Any>>()

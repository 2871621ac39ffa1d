/*
 * Captures BaseRsp<Any> as a TypeToken for Gson serialization and parsing.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient80Token11 : TypeToken<BaseRsp<Any>>()

/*
 * A Gson TypeToken subclass that keeps BaseRsp<Any?> readable at runtime despite erasure.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient30_6 : TypeToken<BaseRsp<Any?>>()

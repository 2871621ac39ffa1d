/*
 * Declares a reusable Gson TypeToken that captures the generic type BaseRsp<Any>.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient8 : TypeToken<BaseRsp<Any>>()

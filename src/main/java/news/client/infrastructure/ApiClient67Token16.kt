/*
 * TypeToken subclass carrying BaseRsp<*> for Gson parsing despite generic erasure.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient67Token16 : TypeToken<BaseRsp<*>>()

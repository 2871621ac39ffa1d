/*
 * A TypeToken subclass that makes BaseRsp<*> available to Gson at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class RecommendType3_6 : TypeToken<BaseRsp<*>>()

package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

/**
 * 增加阅读量 type
 *
 */
class IncrementReadType2_18 : TypeToken<BaseRsp<*>?>() {}

package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

//This class is auto generated
class ApiClientToken3 : TypeToken<BaseRsp<*>>()

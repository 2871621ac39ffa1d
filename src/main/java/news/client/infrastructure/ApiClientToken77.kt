package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

//This class is auto generated
class ApiClientToken77 : TypeToken<BaseReq<Any>>()

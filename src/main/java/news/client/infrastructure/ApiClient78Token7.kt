package news.client.infrastructure

import com.google.gson.reflect.TypeToken

//This class is auto generated
class ApiClientToken7 : TypeToken<Any>()

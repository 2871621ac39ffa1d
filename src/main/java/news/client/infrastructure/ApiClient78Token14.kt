package news.client.infrastructure

import com.google.gson.reflect.TypeToken

//This class is auto generated
class ApiClientToken14 : TypeToken<Any>()

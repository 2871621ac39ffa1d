package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

//声明泛型类型，不要轻易修改
class RawTypeTokenJ : TypeToken<Any>(){}

package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

//声明基类泛型类型，不要轻易修改
class BaseRspTypeTokenA : TypeToken<BaseRsp<Any>>(){}

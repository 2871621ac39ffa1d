package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

// 使用 BaseRsp<Type> 表示泛型类型
class IsBrowseStrategyPost2Type14 : TypeToken<BaseRsp<kotlin.Any?>>() {}

package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * 内部代码使用
 */
private object ApiClient839Type1 : TypeToken<BaseRsp<*>>()

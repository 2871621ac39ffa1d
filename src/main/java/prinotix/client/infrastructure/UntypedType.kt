package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
* 未指定具体结果类型的类型标记
*/
class UntypedType: TypeToken<Any>()

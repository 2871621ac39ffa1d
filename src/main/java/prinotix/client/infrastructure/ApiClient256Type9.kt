package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
* Class for type-safe declaration in Gson of: BaseRsp<T?>
*/
@Suppress("UNCHECKED_CAST", "RedundantSuppression")
private class ApiClient256Type9 : TypeToken<BaseRsp<*>>()

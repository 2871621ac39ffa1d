package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

/**
* Class for type-safe declaration in Gson of: BaseReq<Any?>
*/
@Suppress("UNCHECKED_CAST", "RedundantSuppression")
private class ApiClient256Type3 : TypeToken<BaseReq<Any?>>()

package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
* Class for type-safe declaration in Gson of: T?
*/
@Suppress("UNCHECKED_CAST", "RedundantSuppression")
private class ApiClient256Type10 : TypeToken<Any?>()

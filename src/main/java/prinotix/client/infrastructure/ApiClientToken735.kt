package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * APIs for use with OkHttpClient based Gson.fromJson calls with Types defined by TypeToken.getType.
 */
internal class ApiClientToken735 : TypeToken<Any?>()

package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * APIs for use with OkHttpClient based Gson.fromJson calls with Types defined by TypeToken.getType.
 */
internal class ApiClientType13 : TypeToken<BaseRsp<Any?>>()

package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/**
 * 泛型辅助
 */
internal class BaseReqType : TypeToken<BaseReq<Any?>>()

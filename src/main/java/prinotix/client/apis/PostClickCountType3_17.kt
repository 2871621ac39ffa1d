package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_17
 */
internal class PostClickCountType3_17 : TypeToken<BaseRsp<*>>()

package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_12
 */
internal class PostClickCountType3_12 : TypeToken<BaseRsp<Any>>()

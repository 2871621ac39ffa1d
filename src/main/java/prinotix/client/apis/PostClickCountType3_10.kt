package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_10
 */
internal class PostClickCountType3_10 : TypeToken<BaseRsp<Any>>()

package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_18
 */
internal class PostClickCountType3_18 : TypeToken<BaseRsp<Any>>()

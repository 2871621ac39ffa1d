package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_14
 */
internal class PostClickCountType3_14 : TypeToken<BaseRsp<Any>>()

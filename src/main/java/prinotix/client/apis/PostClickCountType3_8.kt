package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_8
 */
internal class PostClickCountType3_8 : TypeToken<BaseRsp<Any>>()

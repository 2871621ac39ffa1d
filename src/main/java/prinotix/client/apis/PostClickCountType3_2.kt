package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_2
 */
internal class PostClickCountType3_2 : TypeToken<BaseRsp<Any>>()

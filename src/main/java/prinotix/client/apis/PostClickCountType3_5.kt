package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_5
 */
internal class PostClickCountType3_5 : TypeToken<BaseRsp<Any>>()

package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_16
 */
internal class PostClickCountType3_16 : TypeToken<BaseRsp<Any>>()

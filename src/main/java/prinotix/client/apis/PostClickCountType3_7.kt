package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_7
 */
internal class PostClickCountType3_7 : TypeToken<BaseRsp<Any>>()

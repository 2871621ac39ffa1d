package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_15
 */
internal class PostClickCountType3_15 : TypeToken<BaseRsp<*>>()

package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_9
 */
internal class PostClickCountType3_9 : TypeToken<BaseRsp<*>>()

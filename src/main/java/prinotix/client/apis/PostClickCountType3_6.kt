package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_6
 */
internal class PostClickCountType3_6 : TypeToken<BaseRsp<*>>()

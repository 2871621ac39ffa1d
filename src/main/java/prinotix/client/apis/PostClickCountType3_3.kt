package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/**
 * @className: PostClickCountType3_3
 */
internal class PostClickCountType3_3 : TypeToken<BaseReq<Any>>()

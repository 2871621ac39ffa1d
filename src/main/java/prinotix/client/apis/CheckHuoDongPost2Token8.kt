/*
 * Subclassing TypeToken keeps BaseRsp<Any> as a generic type for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CheckHuoDongPost2Token8 :
        TypeToken<BaseRsp<Any>>()

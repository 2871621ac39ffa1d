/*
 * Gson TypeToken subclass that keeps BaseRsp<Any> as its reified generic type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class WatchVideoSignInPost2Type8: TypeToken<BaseRsp<Any>>()

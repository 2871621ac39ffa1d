/*
 * Gson TypeToken that holds the full type BaseRsp<Any> for conversion.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class WatchVideoSignInPost3Type6: TypeToken<BaseRsp<Any>>()

/*
 * Captures BaseRsp<Any> with its generic argument intact for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AccountApi_getUserAccountInfo_inlined_post_3_11 : TypeToken<BaseRsp<Any>>() {
}

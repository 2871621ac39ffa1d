/*
 * Keeps BaseReq<Any> as a runtime Type for Gson, with its argument retained.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class AccountApi_getUserAccountInfo_inlined_post_3_3 : TypeToken<BaseReq<Any>>() {
}

/*
 * Records BaseRsp<Any> for Gson through the generic superclass of this class.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AccountApiSetUserPushIdPost3Token2 : TypeToken<BaseRsp<Any>>()

/*
 * Gson type token capturing BaseRsp with a wildcard payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class SignInType3_1 : TypeToken<BaseRsp<*>>() {}

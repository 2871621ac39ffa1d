/*
 * Gson token for BaseRsp<*>, letting Gson see the wildcard generic type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class SignInType3_9 : TypeToken<BaseRsp<*>>() {}

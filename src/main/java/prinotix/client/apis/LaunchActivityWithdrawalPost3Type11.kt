/*
 * Gson type token describing a BaseRsp with a wildcard payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class LaunchActivityWithdrawalPost3Type11 : TypeToken<BaseRsp<*>>() {
}

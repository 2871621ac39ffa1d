/*
 * Gson type token that captures BaseRsp<LaunchActivityWithdrawalRsp>, so parsed responses keep
 * their payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.LaunchActivityWithdrawalRsp

import com.google.gson.reflect.TypeToken

class LaunchActivityWithdrawalPost2Type2 : TypeToken<BaseRsp<LaunchActivityWithdrawalRsp>>() {
}

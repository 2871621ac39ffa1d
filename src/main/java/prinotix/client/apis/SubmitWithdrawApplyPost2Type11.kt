/*
 * Gson TypeToken subclass that captures BaseRsp<SubmitWithdrawRecodeRsp> with its generic argument
 * intact.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SubmitWithdrawRecodeRsp

import com.google.gson.reflect.TypeToken

class SubmitWithdrawApplyPost2Type11: TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>() {

}

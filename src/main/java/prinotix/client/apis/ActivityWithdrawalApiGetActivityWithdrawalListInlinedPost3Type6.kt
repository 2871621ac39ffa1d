/*
 * Subclassing TypeToken keeps BaseRsp<*> available to Gson as a runtime type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type6 : TypeToken<BaseRsp<*>>()

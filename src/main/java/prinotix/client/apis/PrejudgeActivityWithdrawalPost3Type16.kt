/*
 * Gson token whose type is BaseRsp parameterised with Any.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class PrejudgeActivityWithdrawalPost3Type16 : TypeToken<BaseRsp<Any>>()

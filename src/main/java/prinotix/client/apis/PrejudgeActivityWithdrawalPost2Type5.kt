/*
 * Gson token for BaseRsp<Any>, used to parse a 200 body.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class PrejudgeActivityWithdrawalPost2Type5 : TypeToken<BaseRsp<Any>>()

/*
 * Captures BaseRsp<*>, so Gson sees an unknown type argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalApiPrejudgeToken9 : TypeToken<BaseRsp<*>>()

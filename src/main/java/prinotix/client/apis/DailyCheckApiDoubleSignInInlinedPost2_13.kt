/*
 * Captures the wildcard BaseRsp<*> type for the null-Response error (-6).
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class DailyCheckApiDoubleSignInInlinedPost2_13 : TypeToken<BaseRsp<*>>()

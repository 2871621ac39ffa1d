/*
 * Holds the wildcard BaseRsp<*> type at runtime through TypeToken subclassing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class DailyCheckApiDoubleSignInInlinedPost3_11 : TypeToken<BaseRsp<*>>()

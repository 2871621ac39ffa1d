/*
 * Gson type token for a BaseRsp of wildcard payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class TodaySignInInfoType2_18 : TypeToken<BaseRsp<*>>()

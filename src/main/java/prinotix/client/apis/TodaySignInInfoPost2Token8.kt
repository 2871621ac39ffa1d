/*
 * Records the wildcard BaseRsp type, where no particular payload class is named for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class TodaySignInInfoPost2Token8 : TypeToken<BaseRsp<*>>()

/*
 * Records the wildcard BaseRsp<*> type as a Gson TypeToken despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class TodayTaskPost3Token9: TypeToken<BaseRsp<*>>()

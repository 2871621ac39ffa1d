/*
 * Gson type token for a BaseRsp whose payload is a DailyCheckDTO list.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO

import com.google.gson.reflect.TypeToken

class ListRspPost3Type18:TypeToken<BaseRsp<List<DailyCheckDTO>>>()

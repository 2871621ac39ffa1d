package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic BaseRsp<*> type at runtime, so Gson can parse an unspecified payload.
 */
class DailyCheckApiGetDailyCheckPost3Type10 : TypeToken<BaseRsp<*>>()

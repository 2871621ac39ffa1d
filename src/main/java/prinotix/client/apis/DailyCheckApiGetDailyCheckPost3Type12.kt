package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * Holds BaseRsp<*> as a runtime type that Gson can read responses into.
 */
class DailyCheckApiGetDailyCheckPost3Type12 : TypeToken<BaseRsp<*>>()

/*
 * Captures BaseRsp<*> as a runtime Type, keeping the wildcard for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class DailyCheckWatchVideoPost3Token17 : TypeToken<BaseRsp<*>>() {}

/*
 * Gson type token describing a BaseRsp with star-projected data.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivitiesApiGetTodayTaskPost2Type18 : TypeToken<BaseRsp<*>>() {
}

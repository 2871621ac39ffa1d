/*
 * Reified Gson type for a BaseRsp with unknown payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class QuickGetMessagePost3Token17 : TypeToken<BaseRsp<*>>()

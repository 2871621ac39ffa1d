/*
 * Records BaseRsp with a star projection for use as a Gson type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BrowseStrategyPost3Type13 : TypeToken<BaseRsp<*>>()

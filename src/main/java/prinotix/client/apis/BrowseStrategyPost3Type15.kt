/*
 * Gson TypeToken for BaseRsp<*>, preserving the parameterized type through erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BrowseStrategyPost3Type15 : TypeToken<BaseRsp<*>>()

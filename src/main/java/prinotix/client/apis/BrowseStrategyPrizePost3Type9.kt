/*
 * Captures `BaseRsp<*>` in a `TypeToken` subclass for Gson to use.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BrowseStrategyPrizePost3Type9: TypeToken<BaseRsp<*>>()

/*
 * Gson type token that captures BaseRsp with an Any type argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BrowseStrategyPost2_7:TypeToken<BaseRsp<Any>>()

/*
 * Gson type token that captures BaseRsp with a star-projected type argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BrowseStrategyPost2_6:TypeToken<BaseRsp<*>>()

/*
 * Makes the star-projected BaseRsp<*> type available to Gson through subclassing TypeToken.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ChanngeGoldToRmbPost3Type17 : TypeToken<BaseRsp<*>>() {}

/*
 * Captures the wildcard BaseRsp<*>? type for Gson, leaving the data type open.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class UserFeelBackApiGetFeelBackDetailPost2Token16 : TypeToken<BaseRsp<*>?>()

/*
 * Gson type token for BaseRsp with any data type, made by subclassing.
 */
package prinotix.client.apis

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalListPost2Type1 : TypeToken<prinotix.client.models.BaseRsp<*>>()

/*
 * Gson type token for BaseRsp whose data type is a wildcard.
 */
package prinotix.client.apis

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalListPost3Type1 : TypeToken<prinotix.client.models.BaseRsp<*>>()

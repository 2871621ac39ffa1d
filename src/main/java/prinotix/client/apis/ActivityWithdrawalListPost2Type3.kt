/*
 * Gson type token for BaseRsp whose data type is left as a wildcard.
 */
package prinotix.client.apis

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalListPost2Type3 : TypeToken<prinotix.client.models.BaseRsp<*>>()

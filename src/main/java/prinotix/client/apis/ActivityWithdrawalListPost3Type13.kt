/*
 * Type token giving Gson the wildcard BaseRsp type.
 */
package prinotix.client.apis

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalListPost3Type13 : TypeToken<prinotix.client.models.BaseRsp<*>>()

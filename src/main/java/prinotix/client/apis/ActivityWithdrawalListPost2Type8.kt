/*
 * Captures wildcard-typed BaseRsp as a runtime type for Gson.
 */
package prinotix.client.apis

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalListPost2Type8 : TypeToken<prinotix.client.models.BaseRsp<*>>()

/*
 * Gson type token for BaseRsp<*>, used when serializing the system-error failure response.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class CheckUserCanWithdrawalPost2Token18 : TypeToken<BaseRsp<*>>()

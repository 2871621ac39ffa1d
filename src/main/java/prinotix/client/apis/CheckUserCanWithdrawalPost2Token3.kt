/*
 * Gson type token for BaseRsp<*>, used to serialize the HTTP 404 error.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class CheckUserCanWithdrawalPost2Token3 : TypeToken<BaseRsp<*>>()

/*
 * Gson type token for BaseRsp whose payload type is star-projected.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class CheckUserWithdrawInfoPost2RawType18 : TypeToken<BaseRsp<*>>()

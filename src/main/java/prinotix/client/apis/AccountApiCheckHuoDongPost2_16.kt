/*
 * Gson type token for a BaseRsp whose payload stays an untyped Any?.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiCheckHuoDongPost2_16 : TypeToken<BaseRsp<kotlin.Any?>>()

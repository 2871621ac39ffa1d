/*
 * Captures the full generic type BaseRsp<GetSystemWithdrawInfoRsp?>? for Gson, which a plain class
 * literal would erase.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetSystemWithdrawInfoRsp

import com.google.gson.reflect.TypeToken

internal class SystemWithdrawInfoType1: TypeToken<BaseRsp<GetSystemWithdrawInfoRsp?>?>()

/*
 * Gson TypeToken subclass that records the star-projected BaseRsp type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class CheckUserCanWithdrawalPost2Type13 : TypeToken<BaseRsp<*>>()

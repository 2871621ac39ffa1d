/*
 * Captures the wildcard type BaseRsp<*> as a Gson TypeToken that can be read at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AccountApiTodayUserEarnMoneyPost3Token11 : TypeToken<BaseRsp<*>>() {
}

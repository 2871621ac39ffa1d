/*
 * Subclassing TypeToken keeps the generic type BaseRsp<*> visible to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalApiLaunchActivityWithdrawalPost3Type17 : TypeToken<BaseRsp<*>>()

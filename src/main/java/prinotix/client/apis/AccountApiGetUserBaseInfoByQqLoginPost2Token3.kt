/*
 * Subclassing TypeToken lets Gson see the full BaseRsp<Any?> type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiGetUserBaseInfoByQqLoginPost2Token3 : TypeToken<BaseRsp<Any?>>()

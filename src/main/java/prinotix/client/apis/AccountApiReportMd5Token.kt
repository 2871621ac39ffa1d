/*
 * Subclassing TypeToken keeps BaseRsp<Any> as a full generic Type for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiReportMd5Token : TypeToken<BaseRsp<Any>>()

/*
 * Subclassing TypeToken keeps BaseRsp<Any> as a full generic Type for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiReportMd5Post2Token7 : TypeToken<BaseRsp<Any>>()

/*
 * Gson type token keeping the generic type BaseRsp<GetJobCenterList> available at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetJobCenterList

import com.google.gson.reflect.TypeToken

internal class GetJobCenterListTypeToken2_19 : TypeToken<BaseRsp<GetJobCenterList>>()

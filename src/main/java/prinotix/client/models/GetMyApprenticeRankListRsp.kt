/*
 * Gson-mapped reply wrapping one list of ApprenticeInfo entries under ApprenticeInfos.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class GetMyApprenticeRankListRsp(
    @SerializedName("ApprenticeInfos") val apprenticeInfos: List<ApprenticeInfo>
) {

}

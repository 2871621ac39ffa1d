/*
 * Gson-mapped task listing: one GetNewGuyTaskDTO under NewGuyTask and a GetDailyTaskDTO list under
 * DailyTasks.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class GetJobCenterList(
    @SerializedName("NewGuyTask") val newGuyTask: GetNewGuyTaskDTO,
    @SerializedName("DailyTasks") val dailyTasks: List<GetDailyTaskDTO>
) {

}

/*
 * Groups a list of task entries under a nullable Classify label, as Gson reads them from JSON.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class MorProfitTaskListClassifyDTO(
    @SerializedName("Classify") val classify: String?,
    @SerializedName("TaskList") val taskList: List<MorProfitTaskDTO>
)

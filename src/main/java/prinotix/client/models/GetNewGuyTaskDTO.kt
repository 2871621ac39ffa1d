/*
 * Gson-mapped group of NewGuyTaskDTO entries, with an IsAllTasksCompleted flag sent alongside
 * them.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class GetNewGuyTaskDTO(
    @SerializedName("IsAllTasksCompleted") val isAllTasksCompleted: Boolean,
    @SerializedName("NewGuyTasks") val newGuyTasks: List<NewGuyTaskDTO>
) {

}

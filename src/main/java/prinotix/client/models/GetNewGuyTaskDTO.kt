package prinotix.client.models

/**
 * IsAllTasksCompleted is stored as its own field, not derived from NewGuyTasks here.
 */
data class GetNewGuyTaskDTO(
    val IsAllTasksCompleted: Boolean,
    val NewGuyTasks: List<NewGuyTaskDTO>
) {

}

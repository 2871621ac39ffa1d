package prinotix.client.models

/**
 * NewGuyTask is one required object, and DailyTasks is a non-null list that may be empty.
 */
data class GetJobCenterList(
    val NewGuyTask: GetNewGuyTaskDTO,
    val DailyTasks: List<GetDailyTaskDTO>
) {

}

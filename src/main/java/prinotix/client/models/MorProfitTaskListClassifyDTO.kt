package prinotix.client.models

/**
 * Classify is nullable while TaskList is not, so an empty group still needs a list.
 */
data class MorProfitTaskListClassifyDTO(
    val Classify: String?,
    val TaskList: List<MorProfitTaskDTO>
)

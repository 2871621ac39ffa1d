package prinotix.client.models

/**
 * Both are required plain Ints, and this class states no unit.
 */
data class ReportScoreRsp(
    val NextScore: Int,
    val TaskInterval: Int
)

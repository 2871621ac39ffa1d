package prinotix.client.models

/**
 * Three counts returned together; this class does not enforce any relation between them.
 */
data class MessageCountDTO(
    val AllMessageCount: Int,
    val SystemMessageCount: Int,
    val ActivityMessageCount: Int
)

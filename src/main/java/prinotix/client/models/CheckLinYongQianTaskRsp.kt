package prinotix.client.models

/**
 * FinshTask is a non-null Boolean, so it always holds true or false.
 */
data class CheckLinYongQianTaskRsp (
    val FinshTask:Boolean // true完成 false未完成
)

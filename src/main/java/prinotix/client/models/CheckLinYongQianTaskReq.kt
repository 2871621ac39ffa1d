package prinotix.client.models

/**
 * Both fields may be null, so callers must not assume either is set.
 */
data class CheckLinYongQianTaskReq (
    val TaskType:String?,  //任务类型
    val PackageName:String?  //包名

)

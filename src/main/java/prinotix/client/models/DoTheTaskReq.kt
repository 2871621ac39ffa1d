package prinotix.client.models

import prinotix.client.enums.MakeMoreTaskType

//试玩任务Req
data class DoTheTaskReq(
	val TaskId: Long,
	val TaskType: MakeMoreTaskType
)

package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.MakeMoreTaskType

//试玩任务Req
data class DoTheTaskReq(
	@SerializedName("TaskId") val taskId: Long,
	@SerializedName("TaskType") val taskType: MakeMoreTaskType
)

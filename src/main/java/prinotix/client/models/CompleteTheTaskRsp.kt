package prinotix.client.models

import com.google.gson.annotations.SerializedName

//完成任务返回
data class CompleteTheTaskRsp(
	@SerializedName("GoldPrize") val goldPrize: Long,//奖励金币数
	@SerializedName("HaveReadNum") val haveReadNum: Int,//已完成数量
	@SerializedName("TotalReadNum") val totalReadNum:Int,//可完成数量
	@SerializedName("ReadTime") val readTime: Int,//观看时长(单位秒)
	@SerializedName("LimitReadNum") val limitReadNum: Int,//今日阅读上限
	@SerializedName("IsNextTask") val isNextTask: Boolean//是否还有新的任务
)

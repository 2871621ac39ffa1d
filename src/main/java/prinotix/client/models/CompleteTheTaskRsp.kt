package prinotix.client.models

//完成任务返回
data class CompleteTheTaskRsp(
	val GoldPrize: Long,//奖励金币数
	val HaveReadNum: Int,//已完成数量
	val TotalReadNum:Int,//可完成数量
	val ReadTime: Int,//观看时长(单位秒)
	val LimitReadNum: Int,//今日阅读上限
	val IsNextTask: Boolean//是否还有新的任务
)

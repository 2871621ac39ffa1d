package prinotix.client.models

/**
 * 功能控制配置
 */
data class EntryControlItemSettingRsp(
	val QQ: String?,//QQ列表
	val GoldExchangeIsAllow: Boolean,//打开运营后台是否允许获得金币兑换入口
	val LuckyDrawIsAllow: Boolean,//打开运营后台是否允许获得幸运抽入口
	val PlayCenterIsAllow: Boolean,//打开运营后台是否允许获得更多福利入口
	val RedEnvelopeWelfareIsAllow: Boolean,//打开运营后台是否允许获得现金福利入口
	val EasilyMakeIsAllow: Boolean,//打开运营后台是否允许获得轻松赚入口
	val QuicklyMakeIsAllow: Boolean,//打开运营后台是否允许获得快速赚入口
	val LowInterestLendIsAllow: Boolean,//打开运营后台是否允许获得低息贷款入口
	val ShareMakeIsAllow: Boolean,//打开运营后台是否允许获得分享赚入口
	val OptimizationTask: Boolean,//打开运营后台是否允许获得优化任务入口
	val ExperienceTask: Boolean,//打开运营后台是否允许获得体验任务入口
	val DownLoadTask: Boolean,//打开运营后台是否允许获得下载任务入口
	val WeChatTask: Boolean,//打开运营后台是否允许获得微信任务入口
	val MaskAd: Boolean,//是否是屏蔽广告
	val ShowTaskTip: Boolean,//任务显示引导
	val ShowToTop: Boolean,//打开视频后是否显示父级页面
	val GioEnable: Boolean,//打开运营后台是否允许采集gio上报数据
	val ShowAdvertisingTip: Boolean,//广告图标是否显示 true显示 false不显示
	val ShowNewbieGuide: Boolean//新手引导
)

package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * 功能控制配置
 */
data class EntryControlItemSettingRsp(
	@SerializedName("QQ") val qQ: String?,//QQ列表
	@SerializedName("GoldExchangeIsAllow") val goldExchangeIsAllow: Boolean,//打开运营后台是否允许获得金币兑换入口
	@SerializedName("LuckyDrawIsAllow") val luckyDrawIsAllow: Boolean,//打开运营后台是否允许获得幸运抽入口
	@SerializedName("PlayCenterIsAllow") val playCenterIsAllow: Boolean,//打开运营后台是否允许获得更多福利入口
	@SerializedName("RedEnvelopeWelfareIsAllow") val redEnvelopeWelfareIsAllow: Boolean,//打开运营后台是否允许获得现金福利入口
	@SerializedName("EasilyMakeIsAllow") val easilyMakeIsAllow: Boolean,//打开运营后台是否允许获得轻松赚入口
	@SerializedName("QuicklyMakeIsAllow") val quicklyMakeIsAllow: Boolean,//打开运营后台是否允许获得快速赚入口
	@SerializedName("LowInterestLendIsAllow") val lowInterestLendIsAllow: Boolean,//打开运营后台是否允许获得低息贷款入口
	@SerializedName("ShareMakeIsAllow") val shareMakeIsAllow: Boolean,//打开运营后台是否允许获得分享赚入口
	@SerializedName("OptimizationTask") val optimizationTask: Boolean,//打开运营后台是否允许获得优化任务入口
	@SerializedName("ExperienceTask") val experienceTask: Boolean,//打开运营后台是否允许获得体验任务入口
	@SerializedName("DownLoadTask") val downLoadTask: Boolean,//打开运营后台是否允许获得下载任务入口
	@SerializedName("WeChatTask") val weChatTask: Boolean,//打开运营后台是否允许获得微信任务入口
	@SerializedName("MaskAd") val maskAd: Boolean,//是否是屏蔽广告
	@SerializedName("ShowTaskTip") val showTaskTip: Boolean,//任务显示引导
	@SerializedName("ShowToTop") val showToTop: Boolean,//打开视频后是否显示父级页面
	@SerializedName("GioEnable") val gioEnable: Boolean,//打开运营后台是否允许采集gio上报数据
	@SerializedName("ShowAdvertisingTip") val showAdvertisingTip: Boolean,//广告图标是否显示 true显示 false不显示
	@SerializedName("ShowNewbieGuide") val showNewbieGuide: Boolean//新手引导
)

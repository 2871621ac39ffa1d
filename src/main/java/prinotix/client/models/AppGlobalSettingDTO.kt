package prinotix.client.models

import prinotix.client.enums.NoviceUserPriceUnit

/**
 * Global app settings bundled in one object. NewbieTaskPrize is a plain Float while its unit
 * NewbieTaskPrizeUnit may be null, so the amount alone does not fix its meaning.
 */
data class AppGlobalSettingDTO(val UpGrande: UpGrandeRsp, val SDKSetting: SDKSettingRsp, val AppSetting: AppSettingRsp, val AppStaticPage: List<AppStaticPageDTO>, val OpenScreen: OpenScreenDTO, val MenuSetting: List<AppMenuSettingDto>, val EntryControlItemSetting: EntryControlItemSettingRsp, val MyEntryControlItemSetting: MyEntryControlItemSettingRsp, val CashWithdrawalItemSetting: CashWithdrawalItemSettingRsp, val IsSkipRoot: Boolean, val IsSkipSimulator: Boolean, val ForeGroundRedPacket: String?, val BackGroundRedPacket: String?, val NewbieTaskPrizeUnit: NoviceUserPriceUnit?, val NewbieTaskPrize: Float)

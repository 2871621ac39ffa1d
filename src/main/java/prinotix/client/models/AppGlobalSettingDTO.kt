/*
 * Holds one object of app-wide settings read from JSON, with each property bound by
 * @SerializedName to a PascalCase key, so Kotlin names can change without changing the wire
 * format. It groups nested setting objects and lists with a few flags and single values.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.NoviceUserPriceUnit

/**
 * Only ForeGroundRedPacket, BackGroundRedPacket and NewbieTaskPrizeUnit are declared nullable.
 * NewbieTaskPrize is a plain Float that goes with its NoviceUserPriceUnit. Keys must match exactly
 * as written, including the UpGrande spelling.
 */
data class AppGlobalSettingDTO(@SerializedName("UpGrande") val upGrande: UpGrandeRsp, @SerializedName("SDKSetting") val sDKSetting: SDKSettingRsp, @SerializedName("AppSetting") val appSetting: AppSettingRsp, @SerializedName("AppStaticPage") val appStaticPage: List<AppStaticPageDTO>, @SerializedName("OpenScreen") val openScreen: OpenScreenDTO, @SerializedName("MenuSetting") val menuSetting: List<AppMenuSettingDto>, @SerializedName("EntryControlItemSetting") val entryControlItemSetting: EntryControlItemSettingRsp, @SerializedName("MyEntryControlItemSetting") val myEntryControlItemSetting: MyEntryControlItemSettingRsp, @SerializedName("CashWithdrawalItemSetting") val cashWithdrawalItemSetting: CashWithdrawalItemSettingRsp, @SerializedName("IsSkipRoot") val isSkipRoot: Boolean, @SerializedName("IsSkipSimulator") val isSkipSimulator: Boolean, @SerializedName("ForeGroundRedPacket") val foreGroundRedPacket: String?, @SerializedName("BackGroundRedPacket") val backGroundRedPacket: String?, @SerializedName("NewbieTaskPrizeUnit") val newbieTaskPrizeUnit: NoviceUserPriceUnit?, @SerializedName("NewbieTaskPrize") val newbieTaskPrize: Float)

/*
 * Detection kinds held as strings equal to their constant names; valueOf matches case-sensitively,
 * so "IpNum" would not find IPNum.
 */
package prinotix.client.enums

/**
 * 检测类型
 */
public enum class DetectionTypeEnum(public val value: String) {
    InvestingIncomeShare("InvestingIncomeShare"),
    TaskIncomeShare("TaskIncomeShare"),
    WithdrawalofRegistrationTimeDifference("WithdrawalofRegistrationTimeDifference"),
    DeviceNum("DeviceNum"),
    IPNum("IPNum"),
    AccountFrzeeTimes("AccountFrzeeTimes"),
    /**
     * CombinedDetection is ordinal 6, between the single checks before and after it. Reordering
     * entries changes their ordinals but not their values.
     */
    CombinedDetection("CombinedDetection"),
    WithdrawalSeccussCount("WithdrawalSeccussCount"),
    WithdrawalFailCount("WithdrawalFailCount"),
    SameDeviceNoCount("SameDeviceNoCount"),
    BindedPhoneCount("BindedPhoneCount"),
    UnbundlingDeviceNum("UnbundlingDeviceNum"),
    ;
}

/*
 * Enumerates response codes as strings rather than numbers, each value equal to its constant name,
 * so a received code maps back through valueOf or by comparing value.
 */
package prinotix.client.enums

/**
 * 响应状态码
 */
public enum class BaseRspCode(public val value: String) {
    /**
     * Success is ordinal 0. UserRegisterSuccess and UserLoginSuccess also end in Success, so an
     * endsWith("Success") test matches all three while an equality test matches one.
     */
    Success("Success"),
    UserRegisterSuccess("UserRegisterSuccess"),
    UserLoginSuccess("UserLoginSuccess"),
    PayDrawCountExhaust("PayDrawCountExhaust"),
    NotEnoughMoney("NotEnoughMoney"),
    NotAllowBuy("NotAllowBuy"),
    NotReachPrizeCondition("NotReachPrizeCondition"),
    DrawCountExhaust("DrawCountExhaust"),
    AmountExcess("AmountExcess"),
    AlreadyEnd("AlreadyEnd"),
    AbouttoBegin("AbouttoBegin"),
    ActivityClosed("ActivityClosed"),
    NotConfigLuckyWheel("NotConfigLuckyWheel"),
    UserBeFreeze("UserBeFreeze"),
    Processing("Processing"),
    TodayArticleHasReceived("TodayArticleHasReceived"),
    Timeout("Timeout"),
    CurrentArticleHasReceived("CurrentArticleHasReceived"),
    NoBrowseRewardRuleConfig("NoBrowseRewardRuleConfig"),
    NetWorkUnavailable("NetWorkUnavailable"),
    ResolveResponseContentError("ResolveResponseContentError"),
    Unauthorization("Unauthorization"),
    NotFound("NotFound"),
    SystemError("SystemError"),
    SignError("SignError"),
    ParamsError("ParamsError"),
    DenyGet("DenyGet"),
    Fail("Fail"),
    /**
     * valueOf on an unlisted code such as "Busy" throws IllegalArgumentException rather than
     * yielding Fail.
     */
    ;
}

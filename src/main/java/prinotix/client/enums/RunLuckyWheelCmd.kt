package prinotix.client.enums

/**
 * Eight wheel commands; each constant's value string equals its name, so valueOf maps values back
 * to constants.
 */
public enum class RunLuckyWheelCmd(public val value: String) {
    GetBaseInfo("GetBaseInfo"),
    Spin("Spin"),
    GetCoins("GetCoins"),
    GetCach("GetCach"),
    GetDoublecard("GetDoublecard"),
    UseDoublecard("UseDoublecard"),
    BuyDrawCount("BuyDrawCount"),
    GetExtraPrize("GetExtraPrize")
}

/*
 * Four callback states whose values equal their names.
 */
package prinotix.client.enums

/**
 * Mintegral回调检查状态
 */
public enum class CheckMintegralCallBackState(public val value: String) {
    UnCallBack("UnCallBack"),
    CallBackAndGetCoin("CallBackAndGetCoin"),
    /**
     * This value is a prefix of the next entry's value, so startsWith("CallBackButNotGetCoin")
     * matches both.
     */
    CallBackButNotGetCoin("CallBackButNotGetCoin"),
    CallBackButNotGetCoinAndIsDailyLimit("CallBackButNotGetCoinAndIsDailyLimit"),
    ;
}

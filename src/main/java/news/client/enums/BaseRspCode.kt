/*
 * Lists response outcomes, from success kinds through timeout, network, parsing, authorization,
 * signing and parameter errors to Fail. Each value string repeats its constant's name exactly.
 */
package news.client.enums

enum class BaseRspCode(val value: String) {
    Success(value = "Success"),

    UserRegisterSuccess(value = "UserRegisterSuccess"),

    UserLoginSuccess(value = "UserLoginSuccess"),

    Timeout(value = "Timeout"),

    NetWorkUnavailable(value = "NetWorkUnavailable"),

    ResolveResponseContentError(value = "ResolveResponseContentError"),

    Unauthorization(value = "Unauthorization"),

    NotFound(value = "NotFound"),

    SystemError(value = "SystemError"),

    SignError(value = "SignError"),

    ParamsError(value = "ParamsError"),

    DenyGet(value = "DenyGet"),

    /**
     * Fail is declared last, so it has the highest ordinal.
     */
    Fail(value = "Fail")
}

/*
 * Collects event-name strings as plain vals, not const, inside one object that callers read as
 * UMCode.NAME.
 */
package com.melnerex.desktop.data.constant

object UMCode {

    val SPLASH_CLICK = "splash_click"
    val QQ_LOGIN_CLICK = "qq_login_click"
    val WETCH_LOGIN_CLICK = "webchat_login_click"
    val QQ_LOGIN_SUCCES = "qq_login_success"
    val WETCH_LOGIN_SUCCES = "webchat_login_success"
    val TASK_CLICK = "task_click"

}

/*
 * Maps each static page to a fixed uppercase string key held in value, separate from the Kotlin
 * constant name.
 */
package com.melnerex.desktop.mvp.model.enums

/**
 * Renaming a constant leaves its value key unchanged.
 */
enum class StaticPageKey(val value: String) {

    /** 常见问题
     */
    Faq("FAQ"),

    /**关于我们
     */
    AboutUs("ABOUT_US"),

    /** 使用教程
     */
    Tutorial("TUTORIAL"),

    /** 用户协议
     */
    UserAgreement("USER_AGREEMENT"),

    /** 隐私协议
     */
    PrivacyAgreement("PRIVACY_AGREEMENT"),

    /** 点击阅读/浮窗基础说明
     */
    OnClickTheReadFloatingWindow("ON_CLICK_THE_READ_FLOATING_WINDOW"),

    /**
     * 删除账号
     */
    DeleteAccount("DELETE_ACCOUNT")
}

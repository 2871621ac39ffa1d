package com.melnerex.universal.utils

/**
 * Checks on user-typed text.
 */
object AbStrUtil {

    /**
     * Matches one character of the basic CJK block. Characters outside it, including each half of
     * a supplementary one, count as non-Chinese.
     */
    private val CHINESE = Regex("[\\u4e00-\\u9fa5]")

    /** Null, empty or only blanks. */
    @JvmStatic
    fun isEmpty(str: String?): Boolean = str == null || str.trim().isEmpty()

    /** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
    @JvmStatic
    fun isMobileNo(str: String?): Boolean = str != null && Regex("^1[3-9]\\d{9}$").matches(str)

    @JvmStatic
    fun isEmail(str: String?): Boolean =
        str != null && Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matches(str)

    /** Not empty and only Chinese characters. */
    @JvmStatic
    fun isChinese(str: String?): Boolean = !str.isNullOrEmpty() && str.all { CHINESE.matches(it.toString()) }

    /** The length with each Chinese character counted as 2 and any other character as 1. */
    @JvmStatic
    fun chineseLength(str: String?): Int = str?.sumOf { if (CHINESE.matches(it.toString())) 2 else 1 as Int } ?: 0
}

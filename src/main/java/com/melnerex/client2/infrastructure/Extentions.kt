/*
 * Provides an MD5 hex digest for nullable strings and a typed factory for empty ArrayMaps.
 */
package com.melnerex.client2.infrastructure

import androidx.collection.ArrayMap

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes; null or empty
 * input gives an empty string.
 */
fun String?.setMD5(): String {
    if(this.isNullOrEmpty()) return "";
    try{
        val instance: MessageDigest = MessageDigest.getInstance("MD5")//获取md5对象
        val digest: ByteArray = instance.digest(this.toByteArray())
        val sb = StringBuffer()
        for (b in digest) {
            //获取低八位有效值
            val i: Int = b.toInt() and 0xff
            //把整数转换成16进制
            val hexString = Integer.toHexString(i)
            // A byte below 16, such as 0x0a, gives the single digit "a", so the leading zero keeps
            // every byte two characters wide.
            if (hexString.length < 2) {
                sb.append("0") //缺0补0
            }
            sb.append(hexString)
        }
        return sb.toString()
    }catch (e : NoSuchAlgorithmException){
        return "";
    }
}

fun <K, V> arrayMapOf(): ArrayMap<K, V> {
    return ArrayMap();
}

/*
 * Derives a device fingerprint from the other, non-system apps that are installed. It sorts them
 * newest install first and concatenates each package name with its first install time. It then
 * returns the MD5 of that text as lowercase hex. Any failure, or a device with no such apps, gives
 * an empty string.
 */
package com.yj.uncheat.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.util.Log
import java.security.MessageDigest
import java.util.Collections
import java.util.Comparator

object DeviceUniqueUtils {
    internal fun getDeviceUniqueId(context: Context): String {
        return try {
            val mPackageInfoList = ArrayList<PackageInfo>()
            val pManager = context.packageManager
            val packages = pManager.getInstalledPackages(0)
            for (pack in packages) {
                val applicationInfo = pack.applicationInfo
                // The app's own package and system packages are left out, so only user-installed
                // apps shape the hash.
                if (pack.packageName != context.packageName) {
                    if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != ApplicationInfo.FLAG_SYSTEM) {
                        mPackageInfoList.add(pack)
                    }
                }
            }
            sortData(mPackageInfoList)
            val infoBuilder = StringBuffer()
            for (info in mPackageInfoList) {
                // For app a installed at 100 and app b installed at 200, the text becomes
                // b200a100.
                infoBuilder.append(info.packageName).append(info.firstInstallTime)
            }
            val info = infoBuilder.toString()
            toMD5(info)
        } catch (e: Exception) {
            Log.e("uncheat", "Failed to get the device unique id")
            ""
        }
    }

    private fun sortData(mList: ArrayList<PackageInfo>) {
        Collections.sort(mList, object : Comparator<PackageInfo> {
            override fun compare(o1: PackageInfo, o2: PackageInfo): Int {
                // Returning 1 when o1 is older puts later installs first.
                return if (o1.firstInstallTime < o2.firstInstallTime) {
                    1
                } else {
                    -1
                }
            }
        })
    }

    fun toMD5(text: String): String {
        // Empty input returns empty rather than the hash of nothing, so no apps means no id.
        if (text.isEmpty())
            return ""
        try {
            //获取摘要器 MessageDigest
            val messageDigest = MessageDigest.getInstance("MD5")
            //通过摘要器对字符串的二进制字节数组进行hash计算
            val digest = messageDigest.digest(text.toByteArray())
            val sb = StringBuilder()
            for (b in digest) {
                //获取低八位有效值
                val i: Int = b.toInt() and 0xff
                //将整数转化为16进制
                var hexString = Integer.toHexString(i)
                // Single digits are padded so that each byte takes two characters, for example 10
                // becomes 0a, keeping the result at 32 characters.
                if (hexString.length == 1) {
                    hexString = "0$hexString"
                }
                sb.append(hexString)
            }
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}

/*
 * Produces a device identifier and keeps it in two files on external storage so that later calls
 * can read it back. getDeviceId caches the value in memory and tries the files first. Only when
 * they yield nothing does it gather IMEI-style strings from the telephony service and a
 * CTelephoneInfo instance, join them, and write the result to both files. Each file holds the text
 * package@id Base64-encoded twice: once in writeDeviceIdToFile and again in writeFile. The two
 * decodes on the read side undo this. Both file names come from the package name, so each app gets
 * its own pair.
 */
package com.yj.uncheat.utils

import com.melnerex.universal.utils.CTelephoneInfo
import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import java.io.File
import java.io.FileInputStream

object DeviceIdUtils {
    /**
     * These paths are relative to the external storage root, and the leading and trailing slashes
     * matter because readFile joins them by plain concatenation.
     */
    private var path1 = "/Android/data/cache/"
    private var path2 = "/Android/data/System/"
    /**
     * This is an in-memory cache where empty means not found yet, so a failed lookup is tried
     * again on the next call.
     */
    private var deviceId = ""

    internal fun getDeviceId(context: Context): String {
        if (deviceId.isEmpty()) {
            deviceId = getDeviceIdFromFile(context)
        }
        if (deviceId.isEmpty()) {
            deviceId = getRawDeviceId(context)
            if (deviceId.isNotEmpty()) {
                writeDeviceIdToFile(context, deviceId)
            }
        }
        return deviceId
    }

    private fun writeDeviceIdToFile(context: Context, id: String?): Boolean {
        try {
            if (!id.isNullOrEmpty()) {
                // The Base64 of the package name names both files, and removing "/" keeps it a
                // single path segment.
                val sharp = encodeBase64(context.packageName).replace("/", "")
                val data = encodeBase64("${context.packageName}@${id}")
                writeFile(path1, "$sharp.dat", data)
                writeFile(path2, "$sharp.key", data)
                return true
            }
        } catch (e: Exception) {
            Log.e("uncheat", "Failed to write the device id to file")
        }
        return false
    }

    private fun writeFile(path: String, fileName: String, content: String) {
        val dir = File(Environment.getExternalStorageDirectory(), path)
        if (!dir.exists())
            dir.mkdirs()
        val file = File(dir, fileName)
        file.delete()
        file.createNewFile()
        file.writeText(encodeBase64(content))
    }

    private fun getDeviceIdFromFile(context: Context): String {
        var deviceId = ""
        try {
            val sharp = encodeBase64(context.packageName).replace("/", "")
            val data1 = decodeBase64(readFile(path1, "$sharp.dat"))
            val data2 = decodeBase64(readFile(path2, "$sharp.key"))
            // The package name comes before the "@", so index 1 is the id. The .dat copy wins, and
            // the .key copy is used only when the first has no "@".
            if (data1.contains("@")) {
                deviceId = data1.split("@")[1]
            } else if (data2.contains("@")) {
                deviceId = data2.split("@")[1]
            }
            // When the two decoded copies differ, for example because one was emptied, both files
            // are rewritten from the id found.
            if (deviceId.isNotEmpty() && data1 != data2) {
                writeDeviceIdToFile(context, deviceId)
            }
        } catch (e: Exception) {
            // A missing or unreadable file throws out of readFile and ends here, which gives an
            // empty id.
            Log.e("uncheat", "Failed to read the device id from file")
        }
        return deviceId
    }

    private fun readFile(path: String, fileName: String): String {
        val storageDir = Environment.getExternalStorageDirectory()
        val pathFile = storageDir.path + path + fileName
        val file = File(pathFile)
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
            val bytes = ByteArray(fis.available())
            fis.read(bytes)
            // This strips the outer encoding layer added by writeFile, and the caller strips the
            // inner one.
            return decodeBase64(String(bytes, Charsets.UTF_8))
        } finally {
            try {
                fis?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Null or empty text, or any encoding failure, gives an empty string, so callers never get an
     * exception from here.
     */
    private fun encodeBase64(text: String?): String {
        return try {
            if (text.isNullOrEmpty())
                return ""
            Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }catch (e:Exception){
            ""
        }
    }

    private fun decodeBase64(encoded: String?): String {
        return try {
            if (encoded.isNullOrEmpty())
                return ""
            String(Base64.decode(encoded, Base64.NO_WRAP), Charsets.UTF_8)
        }catch (e:Exception){
            ""
        }
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    fun getRawDeviceId(context: Context): String {
        val deviceStrings = ArrayList<String>()
        try {
            val tm =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val tm2 =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Candidates come from three sources, each filtered by appendDeviceString.
            appendDeviceString(deviceStrings, tm.deviceId)

            try {
                // getImei(int) is looked up by reflection and called for slots 0 and 1. Any
                // failure here is ignored so that the CTelephoneInfo source is still tried.
                val method = tm2::class.java.getDeclaredMethod(
                    "getImei",
                    Int::class.javaPrimitiveType
                )
                //获取卡1
                appendDeviceString(deviceStrings, method.invoke(tm2, 0) as String)
                //获取卡2
                appendDeviceString(deviceStrings, method.invoke(tm2, 1) as String)
            } catch (e: Exception) { }

            var cTelephoneInfo = CTelephoneInfo.getInstance()
            cTelephoneInfo.setCTelephoneInfo(context)
            appendDeviceString(deviceStrings, cTelephoneInfo.imeiSIM1)
            appendDeviceString(deviceStrings, cTelephoneInfo.imeiSIM2)
        } catch (e: Exception) {
            Log.e("uncheat", "Failed to get the raw device id")
        } finally {
            try {
                // A return in finally runs whether or not the try failed, so strings gathered
                // before an error are still used. The empty return below is reached only if
                // joining throws.
                return joinDeviceStrings(deviceStrings)
            } catch (e: Exception) {
                Log.e("uncheat", "Failed to get the raw device id")
            }
        }
        return ""
    }

    /**
     * Entries are joined with "|": for 123456789012345 and 12345678901234 the result is
     * 123456789012345|12345678901234. Entries are never empty because only 14- or 15-character ids
     * are added, so no stray separator appears.
     */
    private fun joinDeviceStrings(list: ArrayList<String>): String {
        val sb = StringBuilder()
        for (i in 0 until list.count()) {
            if (list[i].isNotEmpty()) {
                if (i < list.count() - 1) {
                    sb.append(list[i])
                    sb.append("|")
                } else {
                    sb.append(list[i])
                }
            }
        }
        return sb.toString()
    }

    private fun appendDeviceString(strings: ArrayList<String>, id: String?) {
        // Only 14- or 15-character ids are kept and duplicates are skipped, so an IMEI reported by
        // several sources appears once.
        if (id != null && !strings.contains(id) && (id.length == 14 || id.length == 15)) {
            strings.add(id)
        }
    }
}

/*
 * Update-check result: Gson maps each PascalCase JSON key, keeping the UpGrande spelling, onto
 * these properties.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * The download link and version description are nullable, so a missing value arrives as null and
 * callers must handle it.
 */
data class UpGrandeRsp(
    /**
     * 是否有新版本
     * */
    @SerializedName("IsUpGrande") val isUpGrande: Boolean,

    /**
     * 是否强制更新
     * */
    @SerializedName("IsForceUpGrande") val isForceUpGrande: Boolean,

    /**
     * 新版本的下载地址
     * */
    @SerializedName("DownloadLink") val downloadLink: String?,

    /**
     * 新版本的版本号
     * */
    @SerializedName("NewVersionNo") val newVersionNo: Int,

    /**
     * 新版本的愈更新信息
     * */
    @SerializedName("NewVersionDesc") val newVersionDesc: String?,
)

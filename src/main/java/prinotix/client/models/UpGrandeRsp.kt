package prinotix.client.models

/**
 * Update check result; DownloadLink and NewVersionDesc are nullable, and NewVersionNo is an
 * integer version number, not a string.
 */
data class UpGrandeRsp(
    /**
     * 是否有新版本
     * */
    val IsUpGrande: Boolean,

    /**
     * 是否强制更新
     * */
    val IsForceUpGrande: Boolean,

    /**
     * 新版本的下载地址
     * */
    val DownloadLink: String?,

    /**
     * 新版本的版本号
     * */
    val NewVersionNo: Int,

    /**
     * 新版本的愈更新信息
     * */
    val NewVersionDesc: String?,
)

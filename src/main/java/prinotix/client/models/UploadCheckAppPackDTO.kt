package prinotix.client.models

/**
 * Carries one app package name to check; the name may be null.
 */
data class UploadCheckAppPackDTO(
    //待检查的应用包名
    val PackageName: String?
)

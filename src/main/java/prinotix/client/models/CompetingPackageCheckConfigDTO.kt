package prinotix.client.models

/**
 * Both names may be null, and data class equality compares both fields.
 */
data class CompetingPackageCheckConfigDTO (
    val PackageName:String?,
    val PackageAppName:String?
)

package prinotix.client.enums

/**
 * Two operating system kinds; value strings equal constant names, IOS uppercase included.
 */
public enum class OsType(public val value: String) {
    Android("Android"),
    IOS("IOS")
}

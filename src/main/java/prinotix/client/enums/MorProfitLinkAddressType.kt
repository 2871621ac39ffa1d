/*
 * Three link address kinds whose value strings match their constant names exactly.
 */
package prinotix.client.enums

public enum class MorProfitLinkAddressType(public val value: String) {
    ManisAdVideo("ManisAdVideo"),
    AssembleAdVideo("AssembleAdVideo"),
    ADhubAdVideo("ADhubAdVideo")
}

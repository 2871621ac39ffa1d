/*
 * Three layer levels, with each value string equal to its constant name.
 */
package prinotix.client.enums

public enum class ModuleLayers(public val value: String) {
    Parent("Parent"),
    Child("Child"),
    Button("Button")
}

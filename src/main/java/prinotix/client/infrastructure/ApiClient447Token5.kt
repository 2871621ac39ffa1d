/*
 * Subclassing TypeToken with Any exposes Object as the Type Gson reads.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient447Token5: TypeToken<Any>() {
}

/*
 * Subclassing TypeToken captures Any, which Gson reads as plain Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient447Token8: TypeToken<Any>() {
}

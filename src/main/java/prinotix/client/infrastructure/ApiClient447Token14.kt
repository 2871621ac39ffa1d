/*
 * Subclassing TypeToken with Any yields Object as the Type that Gson reads.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient447Token14: TypeToken<Any>() {
}

/*
 * Subclassing TypeToken captures Any, which Gson treats as java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient447Token16: TypeToken<Any>() {
}

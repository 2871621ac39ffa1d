/*
 * Captures the type Any as a Gson TypeToken for untyped JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient598Token10: TypeToken<Any>(){}

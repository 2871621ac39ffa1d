/*
 * Gson TypeToken for Any?, so Gson picks the decoded JSON shape.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient825Type9: TypeToken<Any?>() {}

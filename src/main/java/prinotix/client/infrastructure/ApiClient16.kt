/*
 * Captures nullable Float as a Gson TypeToken at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeTokenFloat : TypeToken<Float?>()

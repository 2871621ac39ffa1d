/*
 * Captures nullable java.util.Date as a Gson TypeToken at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken
import java.util.Date

class ApiClientTypeTokenDate : TypeToken<Date?>()
